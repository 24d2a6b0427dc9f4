/*
 * Gives ActiveRouterPresenter its view state as a new ActiveRouterView$$State, so the initTabs
 * command can be held and replayed to a reattached view.
 */
package com.dravofen.streetvoice.screens.activ.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.activ.interfaces.`ActiveRouterView$$State`

open class `ActiveRouterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ActiveRouterView$$State`()
    }
}
