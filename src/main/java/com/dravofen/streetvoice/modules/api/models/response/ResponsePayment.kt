/*
 * Payment method as read back from the server: the same fields as RequestPayment plus a paymentId.
 */
package com.dravofen.streetvoice.modules.api.models.response

import com.google.gson.annotations.SerializedName

class ResponsePayment(
        @SerializedName("paymentId") var paymentId: String? = null,
        @SerializedName("type") var type: String? = null,
        @SerializedName("link") var link: String? = null,
        @SerializedName("isDefault") var isDefault: Boolean? = null
)
