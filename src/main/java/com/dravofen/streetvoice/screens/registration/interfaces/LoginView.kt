/*
 * Declares the login screen's view contract on BaseView: filling in credentials and navigating
 * onward, each call marked SkipStrategy so it is never kept for later replay.
 */
package com.dravofen.streetvoice.screens.registration.interfaces

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface LoginView: BaseView {
    @StateStrategyType(SkipStrategy::class)
    fun setLoginAndPassword(login: String, password: String)
    @StateStrategyType(SkipStrategy::class)
    fun showMainActivity()
    @StateStrategyType(SkipStrategy::class)
    fun showChooseType()
    @StateStrategyType(SkipStrategy::class)
    fun showNameRegistration(name: String)
}
