/*
 * Request body for a payment method: Gson writes type, link and the isDefault flag under these
 * JSON names.
 */
package com.dravofen.streetvoice.modules.api.models.request

import com.google.gson.annotations.SerializedName

class RequestPayment(
        @SerializedName("type") var type: String? = null,
        @SerializedName("link") var link: String? = null,
        @SerializedName("isDefault") var isDefault: Boolean? = null
)
