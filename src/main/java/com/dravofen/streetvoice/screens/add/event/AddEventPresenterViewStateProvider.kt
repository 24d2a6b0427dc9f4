/*
 * Supplies the view state for AddEventPresenter, creating a new AddEventView$$State on each
 * getViewState call.
 */
package com.dravofen.streetvoice.screens.add.event

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AddEventPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `AddEventView$$State`()
    }
}
