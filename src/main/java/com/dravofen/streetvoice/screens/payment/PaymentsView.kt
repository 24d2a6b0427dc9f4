/*
 * Defines the payments screen's view calls on top of BaseView: item list, payment update and QR
 * display.
 */
package com.dravofen.streetvoice.screens.payment

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

/**
 * Calls without their own annotation skip the state queue, so they reach only the views attached
 * at call time.
 */
@StateStrategyType(value = SkipStrategy::class)
interface PaymentsView : BaseView {

    /**
     * Only the latest list is kept, and it is replayed to views that attach later.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setItems(list: List<BaseItem>)

    fun updatePay(payType: PayType, payId: String, payValue: String)

    fun showQR(link: String)

}
