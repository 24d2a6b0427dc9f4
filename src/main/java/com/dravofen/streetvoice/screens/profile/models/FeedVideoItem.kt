/*
 * Video entry in the feed, always built on BaseFeedItem with viewType -10, which sets it apart
 * from FeedEventItem's -3.
 */
package com.dravofen.streetvoice.screens.profile.models

/**
 * title becomes BaseItem's titleText, and videoId, description and videoImage stay only here. The
 * other arguments are passed on by position in BaseFeedItem's order, where dateFrom moves to the
 * end.
 */
class FeedVideoItem(id: String,
                    recordId: String,
                    var videoId: String,
                    title: String,
                    var description: String,
                    dateFrom: String,
                    var videoImage: String,
                    liked: Boolean,
                    likeCount: Int,
                    reposted: Boolean,
                    repostCount: Int,
                    commentCount: Int,
                    profileImage: String,
                    profileName: String,
                    repostedProfileName: String,
                    repostedProfileId: String) :
        BaseFeedItem(-10, id, title, recordId, liked, likeCount, reposted, repostCount, commentCount, profileImage, profileName, repostedProfileName, repostedProfileId, dateFrom)
