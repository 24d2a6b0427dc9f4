package com.dravofen.streetvoice.modules.api.models.request

import com.google.gson.annotations.SerializedName

/**
 * Either a password or a social payload goes with the email.
 */
data class RequestAuth(
        @SerializedName("email") var email: String? = null,
        @SerializedName("password") var password: String? = null,
        @SerializedName("social") var social: RequestSocial? = null
)
