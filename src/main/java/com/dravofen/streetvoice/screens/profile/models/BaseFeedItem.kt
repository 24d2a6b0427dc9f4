/*
 * Holds the social data shared by feed entries (like, repost and comment counts and flags, author
 * image and name, repost source and date) on top of BaseItem's view type, id and title.
 */
package com.dravofen.streetvoice.screens.profile.models

import com.dravofen.streetvoice.screens.base.ui.item.BaseItem

/**
 * Open so that subclasses fix viewType: FeedEventItem passes -3 and FeedVideoItem passes -10.
 */
open class BaseFeedItem(viewType: Int,
                        id: String, titleText: String,
                        var recordId: String,
                        var liked: Boolean,
                        var likeCount: Int,
                        var reposted: Boolean,
                        var repostCount: Int,
                        var commentCount: Int,
                        var profileImage: String,
                        var profileName: String,
                        var repostedProfileName: String,
                        var repostedProfileId: String,
                        var dateFrom: String) :
    BaseItem(viewType, id, titleText)
