/*
 * Sign-in response read by Gson: a token string and the Profile that comes with it.
 */
package com.dravofen.streetvoice.modules.api.models.response

import com.google.gson.annotations.SerializedName
import com.dravofen.streetvoice.modules.api.models.Profile

class ResponseAuth(
        @SerializedName("token") var token: String? = null,
        @SerializedName("profile") var profile: Profile? = null
)
