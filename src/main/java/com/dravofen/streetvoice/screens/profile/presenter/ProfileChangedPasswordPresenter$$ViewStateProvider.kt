/*
 * Supplies the view state for ProfileChangedPasswordPresenter to the MVP library it is built on.
 */
package com.dravofen.streetvoice.screens.profile.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.profile.interfaces.`ProfileChangedPasswordView$$State`

open class `ProfileChangedPasswordPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        // A new state object is created on each call, so no state is shared between calls.
        return `ProfileChangedPasswordView$$State`()
    }
}
