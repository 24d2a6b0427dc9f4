/*
 * Requests a password reset for an email and sends the view back to the login screen once the
 * server accepts it. The progress indicator is shown before the call and hidden only in the
 * success callback.
 */
package com.dravofen.streetvoice.screens.registration.presenter

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.registration.interfaces.ResetPassView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

@InjectViewState
class ResetPassPresenter : BasePresenter<ResetPassView>() {

    fun resetPass(email: String) {
        viewState?.showProgress(true)
        // The request runs on the io scheduler and its result arrives on the main thread. Failures
        // go to setThrowable from the base presenter, and the subscription is registered through
        // addDisposable.
        addDisposable(api.resetPass(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action {
                    viewState?.showProgress(false)
                    viewState?.showLogin()
                }, setThrowable?.let { Consumer<Throwable>(it) }))
    }
}
