package com.dravofen.streetvoice.screens.chat.views

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

/**
 * showChats is kept in the view state's queue, so a view attached later receives it again in call
 * order. openChat and showProfile run once: on the view attached now, or on the next one to attach.
 */
interface ChatsView : BaseView {

    @StateStrategyType(AddToEndStrategy::class)
    fun showChats(items: List<BaseItem>)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openChat(profileId: String?, name: String?, img: String?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProfile(profileId: String?)
}
