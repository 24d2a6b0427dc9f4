/*
 * Presenter for adding or editing a payment account. On the first attach it pushes the pay type's
 * logo, description and link prefix, plus any prefilled value, to the view state. addPayment
 * rejects empty input, shows progress, and calls either the create or the update API depending on
 * payId. On success it posts a completion event, closes the screen, hides progress and logs an
 * analytics event. Errors go to setThrowable, and each subscription is registered with
 * addDisposable.
 */
package com.dravofen.streetvoice.screens.payment

import android.os.Bundle
import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.payment.bus.CompletedAddPayment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.dravofen.streetvoice.R

@InjectViewState
class AddPaymentPresenter(
    val payType: PayType,
    var payId: String? = null,
    var value: String? = null
) : BasePresenter<AddPaymentView>() {

    /**
     * Runs on the first view attach, so the values are set once and then replayed by the view
     * state.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showLogo(payType.logo)
        viewState.showDescription(payType.descriptionResId)
        viewState.showLink(payType.link)
        // A null value shows an empty field.
        viewState.showValue(value ?: "")
    }

    fun addPayment(link: String) {

        // Only exactly empty text is rejected; whitespace passes through to the API.
        if (link.isEmpty()) {
            viewState.showError(context.getString(R.string.input_pay_pal))
            return
        }

        viewState.showProgress(true)

        // A null payId creates a new payment of payType; otherwise the existing payment with that
        // id gets the new link.
        if (payId == null) {
            api.Payment().addPayment(payType.type, link)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    App.bus.post(CompletedAddPayment(true))
                    viewState.onBack()
                    viewState.showProgress(false)
                    App.firebaseAnalytics.logEvent(
                        "ADDED_PAYMENT", Bundle().apply { putString("type",
                            payType.type
                        )}
                    )

                }, setThrowable).also { addDisposable(it) }
        } else {
            api.Payment().updatePayment(payId!!, link)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        App.bus.post(CompletedAddPayment(true))
                        viewState.onBack()
                        viewState.showProgress(false)
                        // The update event logs the payment id instead of the type that the create
                        // branch logs.
                        App.firebaseAnalytics.logEvent(
                            "ADDED_PAYMENT", Bundle().apply { putString("pay_id",
                                payId
                            )}
                        )

                    }, setThrowable
                ).also { addDisposable(it) }
        }
    }
}
