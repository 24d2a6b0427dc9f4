package com.dravofen.streetvoice.screens.comments

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.modules.api.models.Comment
import com.dravofen.streetvoice.screens.base.ui.view.BaseView
import java.util.ArrayList

/**
 * AddToEndSingle calls keep only their latest invocation for replay, addCommentToAdapter keeps
 * every call; clearTextInput reaches only views attached now.
 */
interface CommentsView : BaseView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setComments(listComments: ArrayList<Comment>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun emptyComments()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showInputLoad(show: Boolean)

    /**
     * Replay keeps every call, so a recreated view re-receives each added comment in order.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun addCommentToAdapter(comment: Comment)

    @StateStrategyType(SkipStrategy::class)
    fun clearTextInput()
}
