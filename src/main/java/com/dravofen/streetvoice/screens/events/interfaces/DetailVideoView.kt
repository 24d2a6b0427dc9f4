package com.dravofen.streetvoice.screens.events.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.modules.api.models.Comment
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

/**
 * The strategy applies to every method declared here, so only the latest call of each is kept and
 * replayed to a newly attached view.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface DetailVideoView : BaseView {

    fun setFields(video: Video?)
    fun setComments(listComments: List<Comment>)

    fun like(like: Boolean)
    fun repost(repost: Boolean)
    fun join(join: Boolean)

    fun showCommentsScreens(recordId: String?)
    fun showReview(isPreview: Boolean)
    fun showEditMode(video: Video?)
    fun showProfile(profileId: String?)
}
