/*
 * Gives ActivePresenter its view state as a new ActiveView$$State, which the MVP library uses to
 * hold view commands and replay them to a reattached view.
 */
package com.dravofen.streetvoice.screens.activ.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.activ.interfaces.`ActiveView$$State`

open class `ActivePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ActiveView$$State`()
    }
}
