package com.dravofen.streetvoice.screens.chat.views

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

/**
 * Only these three calls are kept in the view state's queue, so a view attached later receives
 * them again in call order.
 */
interface ChatsView : BaseView {

    @StateStrategyType(AddToEndStrategy::class)
    fun showChats(items: List<BaseItem>)
    @StateStrategyType(AddToEndStrategy::class)
    fun openChat(profileId: String?, name: String?, img: String?)
    @StateStrategyType(AddToEndStrategy::class)
    fun showProfile(profileId: String?)
}
