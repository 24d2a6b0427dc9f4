/*
 * Chooses the next add screen from the action type and reacts to payment-completion events by
 * closing the current screen and continuing.
 */
package com.dravofen.streetvoice.screens.payment.router

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.payment.bus.CompletedAddPayment
import com.dravofen.streetvoice.screens.payment.enums.ActionType
import com.squareup.otto.Subscribe

/**
 * Presenter that unite business logic and view
 *
 */
@InjectViewState
class PaymentSourcePresenter(val type: String) : BasePresenter<PaymentSourceView>() {

    /**
     * "mission" leads to the mission screen and "event" to the event screen; any other string does
     * nothing.
     */
    fun create() {
        if (type == ActionType.TYPE_MISSION.type) {
            viewState.showMissionScreen()
        } else if (type == ActionType.TYPE_EVENT.type) {
            viewState.showEventScreen()
        }
    }

    fun showPaymentScreen() {
        viewState.showPaymentScreen()
    }

    @Subscribe
    fun completedAddPayment(event: CompletedAddPayment) {
        // A false flag is ignored; true calls onBack and then continues as create() does.
        if (event.isCompleted) {
            viewState.onBack()
            create()
        }
    }

}
