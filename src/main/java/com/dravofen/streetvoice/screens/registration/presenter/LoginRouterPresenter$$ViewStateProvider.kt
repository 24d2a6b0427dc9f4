/*
 * Gives Moxy the view-state object for LoginRouterPresenter, so commands sent to its view are
 * recorded in LoginRouterView$$State and replayed.
 */
package com.dravofen.streetvoice.screens.registration.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.registration.interfaces.`LoginRouterView$$State`

class `LoginRouterPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `LoginRouterView$$State`()
}
