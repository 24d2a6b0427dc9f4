/*
 * Chooses, on first attach, whether the login router view shows the intro pager or the login
 * screen, and resets the stored sign-in state. onFirstViewAttach reads a first-start flag from the
 * base presenter's preferences and sends one of two commands through viewState. It then writes the
 * flag, clears the saved credentials and asks the profiles API to drop the current Firebase token.
 */
package com.dravofen.streetvoice.screens.registration.presenter

import com.arellomobile.mvp.InjectViewState
import com.google.firebase.iid.FirebaseInstanceId
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.registration.interfaces.LoginRouterView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

@InjectViewState
class LoginRouterPresenter : BasePresenter<LoginRouterView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Set central screen to show
        if (!preferences.getBool(IS_NOT_FIRST_START_KEY)) {
            viewState?.showIntro()
        } else {
            viewState?.showMain()
        }
        // The flag is written after the check, so only the very first start ever reaches
        // showIntro.
        preferences.putBool(IS_NOT_FIRST_START_KEY, true)
        // These keys are cleared on every first attach, so opening this screen leaves the user
        // signed out locally.
        preferences.putBool("IS_SIGNED", false)
        preferences.putString("email", "")
        preferences.putString("password", "")

        val refreshedToken = FirebaseInstanceId.getInstance().token
        // The token stays null until Firebase has issued one, and then no request is sent.
        if (refreshedToken != null) {
            addDisposable(api.Profiles().removePushId(refreshedToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {
                }, Consumer {
                }))
        }
    }

    companion object {
        const val IS_NOT_FIRST_START_KEY = "IS_NOT_FIRST_START_KEY"
    }

}
