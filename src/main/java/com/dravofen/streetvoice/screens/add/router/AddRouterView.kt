/*
 * Declares the four screen-navigation calls that AddRouterView adds to BaseView. Each is annotated
 * with SkipStrategy, so the generated view state forwards it only to views attached at call time
 * and never replays it.
 */
package com.dravofen.streetvoice.screens.add.router

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.screens.base.ui.view.BaseView
import com.dravofen.streetvoice.screens.payment.enums.ActionType

interface AddRouterView : BaseView {
    @StateStrategyType(value = SkipStrategy::class)
    fun showMissionScreen()

    @StateStrategyType(value = SkipStrategy::class)
    fun showEventScreen()

    @StateStrategyType(value = SkipStrategy::class)
    fun showVideoScreen(video: Video?)

    @StateStrategyType(value = SkipStrategy::class)
    fun showPaymentScreen(type: ActionType)
}
