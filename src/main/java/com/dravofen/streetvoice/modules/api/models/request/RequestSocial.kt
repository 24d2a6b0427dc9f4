/*
 * Social sign-in payload, sent in RequestAuth's social field; every field must be passed to the
 * constructor, since none has a default.
 */
package com.dravofen.streetvoice.modules.api.models.request

import com.google.gson.annotations.SerializedName

class RequestSocial(
        @SerializedName("token") var token: String?,
        @SerializedName("image") var image: String?,
        @SerializedName("socialId") var socialId: String?,
        @SerializedName("secret") var secret: String?,
        @SerializedName("provider") var provider: String?,
        @SerializedName("name") var name: String?
)
