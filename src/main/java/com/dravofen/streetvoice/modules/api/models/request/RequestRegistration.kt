/*
 * Registration request body: Gson sends the email and password under these JSON names.
 */
package com.dravofen.streetvoice.modules.api.models.request

import com.google.gson.annotations.SerializedName

class RequestRegistration(
        @SerializedName("email") var email: String? = null,
        @SerializedName("password") var password: String? = null
)
