package com.dravofen.streetvoice.modules.api.models.request

import com.google.gson.annotations.SerializedName

/**
 * Null fields are left out of the JSON, so the server changes only the fields that are set.
 */
class RequestUpdateProfile(
        @SerializedName("name") var name: String? = null,
        @SerializedName("location") var location: String? = null,
        @SerializedName("email") var email: String? = null,
        @SerializedName("image") var image: String? = null,
        @SerializedName("cover") var cover: String? = null,
        @SerializedName("type") var type: String? = null,
        @SerializedName("oldPassword") var oldPassword: String? = null,
        @SerializedName("password") var password: String? = null
)
