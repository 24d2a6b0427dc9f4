/*
 * Wraps a chat message deserialized by Gson and turns its raw string and epoch fields into typed
 * values. Direction and type strings go through enum lookups that fall back to LEFT and TEXT, and
 * getUser and getViewType build on that direction. Timestamps pass through Utils.toMillis before
 * becoming Dates.
 */
package com.dravofen.streetvoice.modules.api.models

import com.google.gson.annotations.SerializedName
import com.dravofen.streetvoice.common.utils.Utils
import java.util.Date

class Message(

    @SerializedName("messageId")
    var messageId: String? = null,

    @SerializedName("sender")
    var from: Profile? = null,

    @SerializedName("recipient")
    var to: Profile? = null,

    @SerializedName("type")
    var messageType: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("direction")
    var messageDirection: String? = null,

    @SerializedName("sended_at")
    var sendedAt: Long? = null,

    @SerializedName("viewed_at")
    var viewedat: Long? = null

) {

    /**
     * A message counts as viewed whenever viewed_at is present, whatever its value.
     */
    fun getViewed(): Boolean {
        return viewedat != null
    }

    /**
     * Incoming messages yield the sender and outgoing ones the recipient; a null or unknown
     * direction takes the sender branch because fromString defaults to LEFT.
     */
    fun getUser(): Profile? {
        return if (getDirection() == Direction.LEFT) from else to
    }

    /**
     * A missing send time yields the current moment rather than null, so callers always get a
     * Date.
     */
    fun getSended(): Date {
        return if (sendedAt != null) Date(Utils.toMillis(sendedAt!!)) else Date()
    }

    fun getViewedAt(): Date? {
        return if (viewedat != null) Date(Utils.toMillis(viewedat!!)) else null
    }

    fun getDirection(): Direction {
        return Direction.fromString(messageDirection)
    }

    fun getType(): Type {
        return Type.fromString(messageType)
    }
    /**
     * Incoming gives 2 and outgoing 3, with an unrecognized direction counted as incoming.
     */
    fun getViewType(): Int {
        return if(getDirection() == Direction.LEFT) 2 else 3
    }

    enum class Direction(val direction: String) {
        LEFT("incoming"), RIGHT("outgoing");

        companion object {
            /**
             * Exact match on the wire string: "outgoing" gives RIGHT, while "Outgoing" or null
             * gives LEFT.
             */
            fun fromString(text: String?): Direction {
                return values().firstOrNull { it.direction == text } ?: LEFT
            }
        }
    }

    enum class Type(val type: String) {
        TEXT("text"), IMAGE("image");

        companion object {
            /**
             * Only "image" maps to IMAGE; anything else, null included, is treated as text.
             */
            fun fromString(text: String?): Type {
                return values().firstOrNull { it.type == text } ?: TEXT
            }
        }
    }

}
