/*
 * Holds one feed entry as Gson maps it from JSON, each property bound to its serialized key. The
 * entry's payload stays an untyped JsonObject in obj, and objectType, checked against the
 * companion constants, tells callers how to read that payload. Every property is nullable, so keys
 * missing from the JSON leave their fields null.
 */
package com.dravofen.streetvoice.modules.api.models

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Every parameter except joined has a default, so Kotlin callers must pass joined explicitly; as a
 * data class, equality and copy cover all thirteen properties.
 */
data class FeedRecord(
        @SerializedName("recordId")
        var recordId: String? = null,

        @SerializedName("objectType")
        var objectType: String? = null,

        @SerializedName("created")
        var created: Long? = null,

        @SerializedName("likes")
        var likes: Int? = null,

        @SerializedName("reposts")
        var reposts: Int? = null,

        @SerializedName("comments")
        var comments: Int? = null,

        @SerializedName("complaints")
        var complaints: Int? = null,

        @SerializedName("joined")
        var joined: Int?,

        @SerializedName("object")
        var obj: JsonObject? = null,

        @SerializedName("repostUser")
        var repostUser: Profile? = null,

        @SerializedName("lastComments")
        var lastComments: List<Comment>? = null,

        @SerializedName("liked")
        var liked: Boolean? = null,

        @SerializedName("repostId")
        var repostId: String? = null
) {
    /**
     * Known objectType values, compared by plain string equality, so a differently cased or
     * unlisted type matches neither.
     */
    companion object {
        const val OBJECT_TYPE_EVENT = "event"
        const val OBJECT_TYPE_VIDEO = "youtubeVideo"
    }
}
