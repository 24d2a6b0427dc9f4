/*
 * Logs the user in by three routes that all end in saveSession: email and password, a Google
 * account mapped into a RequestSocial, and the Facebook SDK callback, which first asks the Graph
 * API for name and email. Each request runs on the io scheduler, reports on the main thread and is
 * registered through addDisposable, with failures passed to setThrowable. Progress is switched on
 * before each request and off on success, on a Facebook cancel, or when the Graph reply is empty.
 */
package com.dravofen.streetvoice.screens.registration.presenter

import android.os.Bundle
import com.arellomobile.mvp.InjectViewState
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.modules.api.models.request.RequestSocial
import com.dravofen.streetvoice.modules.api.models.response.ResponseAuth
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.registration.interfaces.LoginView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Email, Google and Facebook log-in. On success it stores what SplashActivity reads for the next
 * automatic log-in (IS_SIGNED, email, password, client_id) and sets App.profile.
 */
@InjectViewState
class LoginPresenter : BasePresenter<LoginView>(), FacebookCallback<LoginResult> {

    fun logIn(login: String, password: String) {
        viewState.showProgress(true)
        addDisposable(api.auth(login, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // App.profile and the stored credentials are set before showMainActivity is
                    // sent.
                    saveSession(it, login, password)
                    viewState.showProgress(false)
                    viewState.showMainActivity()
                }, setThrowable))
    }

    fun googleAuth(account: GoogleSignInAccount?) {
        if (account == null) return
        // A missing email is sent as empty; account.id fills both the first and third arguments,
        // where the Facebook route passes the access token and the user id.
        logInSocial(account.email ?: "", RequestSocial(account.id,
                account.photoUrl?.toString() ?: "",
                account.id,
                null,
                "google",
                account.displayName), account.displayName)
    }

    override fun onSuccess(loginResult: LoginResult) {
        facebookAuth(loginResult.accessToken)
    }

    override fun onCancel() {
        viewState.showProgress(false)
    }

    override fun onError(exception: FacebookException) {
        setThrowable(exception)
    }

    private fun facebookAuth(account: AccessToken) {
        viewState.showProgress(true)
        // Runs when the Graph request finishes; a null json only hides progress and shows no
        // error.
        val request = GraphRequest.newMeRequest(account) { json, _ ->
            if (json != null) {
                // The name falls back to null when absent, while getString below throws if the
                // reply has no email.
                val name = json.optString("name", null)
                logInSocial(json.getString("email"), RequestSocial(account.token,
                        "https://graph.facebook.com/${account.userId}/picture?type=large",
                        account.userId,
                        null,
                        "facebook",
                        name), name)
            } else {
                viewState.showProgress(false)
            }
        }
        val parameters = Bundle()
        parameters.putString("fields", "id,name,email")
        request.parameters = parameters
        request.executeAsync()
    }

    /**
     * Social accounts keep email and password empty, so SplashActivity signs in again through the
     * provider. A new account goes on to the name step, then the account type.
     */
    private fun logInSocial(email: String, request: RequestSocial, name: String?) {
        viewState.showProgress(true)
        addDisposable(api.auth(email, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    saveSession(it, "", "")
                    viewState.showProgress(false)
                    val profile = it.profile
                    // A non-empty type goes to the main screen. Otherwise an empty location leads
                    // to the name step, prefilled with the server's name, then the provider's,
                    // then empty. A location without a type leads to choosing the type.
                    when {
                        !profile?.type.isNullOrEmpty() -> viewState.showMainActivity()
                        profile?.location.isNullOrEmpty() -> viewState.showNameRegistration(profile?.name ?: name ?: "")
                        else -> viewState.showChooseType()
                    }
                }, setThrowable))
    }

    private fun saveSession(auth: ResponseAuth, email: String, password: String) {
        App.profile = auth.profile
        preferences.putBool("IS_SIGNED", true)
        preferences.putString("email", email)
        preferences.putString("password", password)
        // client_id is stored empty when the profile or its userId is null.
        preferences.putString("client_id", auth.profile?.userId ?: "")
    }
}
