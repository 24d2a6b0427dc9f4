/*
 * Gives Moxy a new BookingView$$State each time BookingPresenter needs a view state for its views.
 */
package com.dravofen.streetvoice.screens.booking

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `BookingPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `BookingView$$State`()
}
