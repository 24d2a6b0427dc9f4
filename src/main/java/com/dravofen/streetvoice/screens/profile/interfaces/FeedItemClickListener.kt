/*
 * Extends the base item listener with feed callbacks keyed by record, event or profile id; share
 * alone receives the whole FeedEventItem.
 */
package com.dravofen.streetvoice.screens.profile.interfaces

import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener
import com.dravofen.streetvoice.screens.profile.models.FeedEventItem

interface FeedItemClickListener : BaseItemClickListener {
    fun likeClick(recordId: String, like: Boolean)
    fun repostClick(recordId: String, repost: Boolean)
    fun shareClick(event: FeedEventItem)
    fun joinEventClick(eventId: String, join: Boolean)
    fun commentsClick(recordId: String)
    fun profileClick(profileId: String)

    /**
     * Only forwards to the inherited body, so implementers need not handle plain item clicks
     * themselves.
     */
    override fun onItemClick(item: BaseItem) {
        super.onItemClick(item)
    }
}
