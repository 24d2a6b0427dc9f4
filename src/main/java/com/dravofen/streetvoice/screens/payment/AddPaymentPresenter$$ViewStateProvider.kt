/*
 * Gives the MVP library a new AddPaymentView$$State, which serves as this presenter's view state.
 */
package com.dravofen.streetvoice.screens.payment

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AddPaymentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AddPaymentView$$State`()
    }
}
