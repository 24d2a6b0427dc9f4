/*
 * Moxy view contract for list screens, where each annotation sets how a call is replayed after the
 * view is recreated.
 */
package com.dravofen.streetvoice.screens.base.ui.fragments

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface BaseListView : BaseView {

    /**
     * Each call is kept, so pages are added back in order.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun addItems(items: List<BaseItem>)

    /**
     * Only the latest call is kept.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setItems(items: List<BaseItem>)
}
