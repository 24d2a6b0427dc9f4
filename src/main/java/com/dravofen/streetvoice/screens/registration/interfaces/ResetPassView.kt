/*
 * Defines the reset-password screen's view, adding one navigation call to BaseView's shared screen
 * calls.
 */
package com.dravofen.streetvoice.screens.registration.interfaces

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface ResetPassView : BaseView {
    @StateStrategyType(SkipStrategy::class)
    fun showLogin()
}
