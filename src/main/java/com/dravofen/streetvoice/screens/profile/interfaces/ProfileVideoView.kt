/*
 * Declares the calls a profile video list screen accepts. Each call carries a view-state strategy
 * annotation that decides whether the call is queued and replayed to a view that attaches later.
 */
package com.dravofen.streetvoice.screens.profile.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView
import com.dravofen.streetvoice.screens.profile.models.FeedVideoItem

interface ProfileVideoView : BaseView {
    /**
     * Replaces any earlier queued setVideos, so only the latest full list is replayed.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setVideos(list: List<FeedVideoItem>)
    @StateStrategyType(AddToEndStrategy::class)
    fun addVideos(list: List<FeedVideoItem>)
    @StateStrategyType(AddToEndStrategy::class)
    fun addVideo(video: FeedVideoItem)
    @StateStrategyType(AddToEndStrategy::class)
    fun removeVideo(videoId: String)
    /**
     * These navigation calls are not queued: a call made while no view is attached is dropped.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showProfile(profileId: String)
    @StateStrategyType(SkipStrategy::class)
    fun showVideo(videoId: String)
    @StateStrategyType(SkipStrategy::class)
    fun showComments(recordId: String)
}
