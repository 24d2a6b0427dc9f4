package com.dravofen.streetvoice.screens.events.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.modules.api.models.Comment
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

/**
 * The state methods use AddToEndSingleStrategy. Only the latest call of each is kept and replayed
 * when a view attaches, so a recreated screen gets back its last marker, fields, comments and
 * button states. The navigation methods (comments, donate link, edit mode, profile) use
 * OneExecutionStateStrategy: they run once, on the attached view or on the next one to attach,
 * and are not replayed after that.
 */
interface DetailEventView : BaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setMarker(lon: Double?, lat: Double?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setFields(event: Event?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setComments(listComments: List<Comment>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun like(like: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun repost(repost: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun join(join: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCommentsScreens(recordId: String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showButtonDonate(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showReview(isPreview: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openDonate(link: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEditMode(detailEvent: Event?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProfile(profileId: String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideButtons()
}
