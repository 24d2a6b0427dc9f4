/*
 * Declares two navigation calls for the login flow, both marked SkipStrategy so neither is stored
 * and replayed to a view that attaches later.
 */
package com.dravofen.streetvoice.screens.registration.interfaces

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface LoginRouterView : BaseView {

    @StateStrategyType(SkipStrategy::class)
    fun showMain()

    @StateStrategyType(SkipStrategy::class)
    fun showIntro()
}
