/*
 * Adds three navigation calls to the BaseView contract. Each uses SkipStrategy, so a call reaches
 * only the views attached at that moment and is never replayed later.
 */
package com.dravofen.streetvoice.screens.payment.router

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView
import com.dravofen.streetvoice.screens.common.model.BSItem

interface PaymentSourceView : BaseView {

    @StateStrategyType(SkipStrategy::class)
    fun showPaymentScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showMissionScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showEventScreen()
}
