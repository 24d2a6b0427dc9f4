package com.dravofen.streetvoice.screens.comments

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.modules.api.models.Comment
import com.dravofen.streetvoice.screens.base.ui.view.BaseView
import java.util.ArrayList

/**
 * AddToEndSingle calls keep only their latest invocation for replay; clearTextInput reaches only
 * views attached now.
 */
interface CommentsView : BaseView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setComments(listComments: ArrayList<Comment>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun emptyComments()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showInputLoad(show: Boolean)

    /**
     * Replay keeps only the last call, so a recreated view re-receives just the newest added
     * comment.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun addCommentToAdapter(comment: Comment)

    @StateStrategyType(SkipStrategy::class)
    fun clearTextInput()
}
