/*
 * Gson model of one payment entry. payType maps the raw type string through PayType.fromString on
 * every read, and isDefault is false when the JSON omits it.
 */
package com.dravofen.streetvoice.modules.api.models

import com.google.gson.annotations.SerializedName
import com.dravofen.streetvoice.screens.payment.PayType

class Payment(
        @SerializedName("paymentId") var paymentId: String? = null,
        @SerializedName("type") var type: String? = null,
        @SerializedName("link") var link: String? = null,
        @SerializedName("isDefault") var isDefault: Boolean = false
) {
    val payType: PayType
        get() = PayType.fromString(type)
}
