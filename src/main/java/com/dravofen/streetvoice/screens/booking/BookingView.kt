/*
 * Declares the booking screen's view contract: calls default to SkipStrategy and are not replayed
 * later, while setItems keeps its latest list for views that attach afterwards.
 */
package com.dravofen.streetvoice.screens.booking

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

@StateStrategyType(SkipStrategy::class)
interface BookingView : BaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setItems(list: List<BaseItem>)

}
