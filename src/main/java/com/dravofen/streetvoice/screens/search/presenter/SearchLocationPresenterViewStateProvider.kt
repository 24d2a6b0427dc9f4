/*
 * Supplies Moxy with the view state for SearchLocationPresenter: each call to getViewState builds
 * a new LocationsView$$State.
 */
package com.dravofen.streetvoice.screens.search.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.search.interfaces.`LocationsView$$State`

class `SearchLocationPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `LocationsView$$State`()
}
