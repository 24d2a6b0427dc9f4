/*
 * Checks a change-password form and, if it passes, sends the old and new password to the profiles
 * API. The request runs on the io scheduler and its result is handled on the main thread. On
 * success the new password is stored in preferences, an alert is shown, the view goes back and
 * progress is hidden. Failures are passed to setThrowable, and the subscription is registered
 * through addDisposable.
 */
package com.dravofen.streetvoice.screens.profile.presenter

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.profile.interfaces.ProfileChangedPasswordView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

@InjectViewState
class ProfileChangedPasswordPresenter : BasePresenter<ProfileChangedPasswordView>() {

    /**
     * Each empty field gets its own error check, so several field errors can show at once. For
     * example, old "a", new "b" and again "c" give no field error, but the mismatch message is
     * shown.
     */
    fun changedPassword(oldPass: String?,
                        newPass: String?,
                        newPassAgain: String?) {
        // An empty old password is shown as an error on its field, and no request is sent.
        if (oldPass.isNullOrEmpty()) viewState.errorOldPass(resources.getString(R.string.input_old_pass))
        if (newPass.isNullOrEmpty()) viewState.errorNewPass(resources.getString(R.string.input_new_pass))
        if (newPassAgain.isNullOrEmpty()) viewState.errorNewPassAgain(resources.getString(R.string.input_new_pass_again))

        // The request is sent only when all three fields are non-empty and both new entries are
        // equal. The mismatch is reported only when both new entries are filled in.
        if (isValidFields(oldPass, newPass, newPassAgain)) {
            viewState.showProgress(true)
            api.Profiles()
                    .updateProfilePassword(oldPass, newPass)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // newPass is non-empty here because the fields were checked, so the empty
                        // fallback only satisfies the nullable type.
                        preferences.putString("password", newPass ?: "")
                        viewState.showAlert("", context.getString(R.string.success_pass_change))
                        viewState.onBack()
                        viewState.showProgress(false)
                    }, setThrowable)
                    .also { addDisposable(it) }
        }
        else if (!newPass.isNullOrEmpty() && !newPassAgain.isNullOrEmpty() && newPass != newPassAgain) {
            viewState.showError(resources.getString(R.string.passwords_not_match))
            viewState.showProgress(false)
        }
    }

    /**
     * Returns true only when all three values are non-null and non-empty and the two new entries
     * are exactly equal, case included.
     */
    private fun isValidFields(oldPass: String?,
                              newPass: String?,
                              newPassAgain: String?): Boolean {
        return !oldPass.isNullOrEmpty()
                && !newPass.isNullOrEmpty()
                && !newPassAgain.isNullOrEmpty()
                && newPass == newPassAgain
    }
}
