/*
 * Gives Moxy a new EventsView$$State each time a view state is requested for EventsPresenter.
 */
package com.dravofen.streetvoice.screens.events.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.events.interfaces.`EventsView$$State`

open class `EventsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `EventsView$$State`()
    }
}
