/*
 * Declares callbacks a host implements for event items: a record or profile id, plus the new like,
 * repost or join flag, or a whole EventItem for sharing.
 */
package com.dravofen.streetvoice.screens.events.interfaces

import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener
import com.dravofen.streetvoice.screens.events.models.EventItem

interface EventClickListener : BaseItemClickListener {
    fun commentsClick(recordId: String)
    fun likeClick(recordId: String, like: Boolean)
    fun repostClick(recordId: String, repost: Boolean)
    fun profileClick(profileId: String)
    fun shareClick(event: EventItem)
    fun joinEventClick(eventId: String, join: Boolean)
}
