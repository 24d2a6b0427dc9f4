/*
 * Supplies Moxy with a new AddRouterView$$State as the view state for AddRouterPresenter.
 */
package com.dravofen.streetvoice.screens.add.router

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AddRouterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AddRouterView$$State`()
    }
}
