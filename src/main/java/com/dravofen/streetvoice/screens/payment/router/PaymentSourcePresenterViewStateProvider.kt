/*
 * Supplies Moxy with the PaymentSourceView$$State object that holds view commands the presenter
 * issues.
 */
package com.dravofen.streetvoice.screens.payment.router

/**
 * View state provider for PaymentSourcePresenter
 */
class `PaymentSourcePresenter$$ViewStateProvider` : com.arellomobile.mvp.ViewStateProvider() {

    override fun getViewState(): com.arellomobile.mvp.viewstate.MvpViewState<out com.arellomobile.mvp.MvpView>? {
        return `PaymentSourceView$$State`()
    }
}
