/*
 * Gson model of one comment: its id, text, creation time and user profile, all nullable.
 */
package com.dravofen.streetvoice.modules.api.models

import com.google.gson.annotations.SerializedName

class Comment(
        @SerializedName("commentId") var commentId: String? = null,
        @SerializedName("text") var text: String? = null,
        @SerializedName("created") var created: Long? = null,
        @SerializedName("user") var user: Profile? = null
)
