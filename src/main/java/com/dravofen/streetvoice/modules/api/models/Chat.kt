/*
 * Gson model of one chat row: a profile, the last message, an unread count and a time. The Date
 * getter stays null when lastAt is absent.
 */
package com.dravofen.streetvoice.modules.api.models

import com.google.gson.annotations.SerializedName
import com.dravofen.streetvoice.common.utils.Utils
import java.util.Date

class Chat(
        @SerializedName("profile") var profile: Profile? = null,
        @SerializedName("lastMsg") var lastMsg: String? = null,
        @SerializedName("unreadCount") var unreadCount: Int = 0,
        @SerializedName("lastAt") var lastAtUnix: Long? = null
) {
    /**
     * lastAt arrives in unix seconds.
     */
    val lastAt: Date?
        get() = lastAtUnix?.let { Date(Utils.toMillis(it)) }
}
