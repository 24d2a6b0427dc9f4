/*
 * Presenter for the profile settings screen that deletes the current profile through the API. It
 * shows progress, runs the delete request on the IO scheduler, then on the main thread tells the
 * view the account was deleted and hides progress.
 */
package com.dravofen.streetvoice.screens.profile.presenter

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.profile.interfaces.ProfileSettingsView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class ProfileSettingsPresenter : BasePresenter<ProfileSettingsView>() {

    fun deleteAccount(){
        viewState.showProgress(true)
        val disposable = api.Profiles().deleteProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This block runs only when the delete succeeds; failures go to setThrowable
                    // instead.
                    viewState.deleteAccount()
                    viewState.showProgress(false)
                }, setThrowable)
        addDisposable(disposable)
    }
}
