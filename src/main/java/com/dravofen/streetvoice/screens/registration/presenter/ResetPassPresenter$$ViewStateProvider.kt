/*
 * Gives Moxy the view-state object for ResetPassPresenter, so commands sent to its view are
 * recorded in ResetPassView$$State and replayed.
 */
package com.dravofen.streetvoice.screens.registration.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.registration.interfaces.`ResetPassView$$State`

class `ResetPassPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `ResetPassView$$State`()
}
