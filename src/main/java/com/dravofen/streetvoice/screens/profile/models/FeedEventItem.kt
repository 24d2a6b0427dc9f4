package com.dravofen.streetvoice.screens.profile.models

/**
 * Event entry in the feed, always built with viewType -3, which sets it apart from FeedVideoItem's
 * -10. title becomes BaseItem's titleText, and lat and lng are kept as given.
 */
class FeedEventItem(id: String,
                    recordId: String,
                    repostedProfileId: String,
                    repostedProfileName: String,
                    dateFrom: String,
                    title: String, profileName: String,
                    var date: String, var location: String,
                    var coming: String,
                    profileImage: String,
                    var eventImage: String,
                    var joined: Boolean,
                    liked: Boolean,
                    likeCount: Int,
                    reposted: Boolean,
                    repostCount: Int,
                    commentCount: Int,
                    var lat: Double,
                    var lng: Double) :
    BaseFeedItem(-3, id, title, recordId, liked, likeCount, reposted, repostCount, commentCount, profileImage, profileName, repostedProfileName, repostedProfileId, dateFrom)
