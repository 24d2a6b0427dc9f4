/*
 * Holds the data for one event entry, including its text, image paths, join, like and repost state
 * with counts, coordinates and a begin timestamp.
 */
package com.dravofen.streetvoice.screens.events.models

import com.dravofen.streetvoice.screens.base.ui.item.BaseItem

/**
 * Only id and title are plain parameters here, so they are stored solely by BaseItem, which also
 * receives -3 as its first argument; every item of this class passes that same value.
 */
class EventItem(
        id: String,
        var userId: String,
        var recordId: String,
        title: String,
        val description: String,
        val date: String,
        val location: String,
        val coming: String,
        var profileImage: String,
        var eventImage: String,
        var joined: Boolean,
        var liked: Boolean,
        var likeCount: Int,
        var reposted: Boolean,
        var repostCount: Int,
        var commentCount: Int,
        var lat: Double,
        var lng: Double,
        var dateBegin: Long

) : BaseItem(
        -3,
        id,
        title
)
