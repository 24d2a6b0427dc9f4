/*
 * Adds three field error callbacks to the base view; AddToEndSingleStrategy keeps only the latest
 * call of each in the view state, so a reattaching view sees the current error.
 */
package com.dravofen.streetvoice.screens.profile.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface ProfileChangedPasswordView : BaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun errorOldPass(error: String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun errorNewPass(error: String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun errorNewPassAgain(error: String?)

}
