/*
 * Supplies a new PaymentsView$$State as the view state that the MVP library uses for
 * PaymentsPresenter.
 */
package com.dravofen.streetvoice.screens.payment

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `PaymentsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `PaymentsView$$State`()
}
