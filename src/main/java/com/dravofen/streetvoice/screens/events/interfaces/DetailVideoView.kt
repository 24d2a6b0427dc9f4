package com.dravofen.streetvoice.screens.events.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.modules.api.models.Comment
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

/**
 * The interface's strategy applies to every method declared here that names none of its own, so
 * only the latest call of each is kept and replayed to a newly attached view. The navigation
 * methods (comments, edit mode, profile) use OneExecutionStateStrategy: they run once, on the
 * attached view or on the next one to attach, and are not replayed after that.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface DetailVideoView : BaseView {

    fun setFields(video: Video?)
    fun setComments(listComments: List<Comment>)

    fun like(like: Boolean)
    fun repost(repost: Boolean)
    fun join(join: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCommentsScreens(recordId: String?)
    fun showReview(isPreview: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEditMode(video: Video?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProfile(profileId: String?)
}
