/*
 * Gson model of a user profile: ids, name, e-mail, images, location, account type string, follow
 * flag, counters and booking permission, all nullable. accType is worked out on every read by
 * comparing type with the Constants musician value. Any other value, including null or an unknown
 * string, gives TYPE_LISTENER, so a change to type changes accType at once.
 */
package com.dravofen.streetvoice.modules.api.models

import com.google.gson.annotations.SerializedName
import com.dravofen.streetvoice.TypeAccount
import com.dravofen.streetvoice.common.Constants

class Profile(
        @SerializedName("userId") var userId: String? = null,
        @SerializedName("dbId") var dbId: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("email") var email: String? = null,
        @SerializedName("image") var image: String? = null,
        @SerializedName("cover") var cover: String? = null,
        @SerializedName("location") var location: String? = null,
        @SerializedName("type") var type: String? = null,
        @SerializedName("follow") var follow: Boolean? = null,
        @SerializedName("followers") var followers: Int? = null,
        @SerializedName("following") var following: Int? = null,
        @SerializedName("events") var events: Int? = null,
        @SerializedName("video") var video: Int? = null,
        @SerializedName("songs") var songs: Int? = null,
        @SerializedName("canBookPlaces") var canBookPlaces: Boolean? = null
) {
    /**
     * Derived from type like App.type: only "musician" is a musician account.
     */
    val accType: TypeAccount
        get() = if (type == Constants.PROFILE_TYPE_MISICIAN) TypeAccount.TYPE_MUSICIAN else TypeAccount.TYPE_LISTENER
}
