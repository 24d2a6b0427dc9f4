/*
 * Picks which saved sign-in to reuse when the app starts, then opens either the main screen or
 * registration. onCreate chooses exactly one path. Users who are not signed go straight to
 * registration. Otherwise the order is a cached Google account, then a live Facebook token, then
 * the stored email and password. Each login path ends in api.auth, and its result comes back on
 * the main thread. A result goes to success, which saves the profile and opens MainActivity with
 * any extras; a failure goes to error, which opens registration. All subscriptions live in one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.dravofen.streetvoice.screens

import android.os.Bundle
import com.crashlytics.android.Crashlytics
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.common.utils.Log
import com.dravofen.streetvoice.modules.api.ApiHelper
import com.dravofen.streetvoice.modules.api.models.request.RequestSocial
import com.dravofen.streetvoice.modules.api.models.response.ResponseAuth
import com.dravofen.streetvoice.modules.preferences.PreferencesHelper
import com.dravofen.streetvoice.screens.base.ui.activity.BaseActivity
import com.dravofen.streetvoice.screens.registration.view.activity.RegistrationRouterActivity
import io.fabric.sdk.android.Fabric
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SplashActivity : BaseActivity(), FacebookCallback<LoginResult> {

    /**
     * Intent extra keys that success reads to choose which MainActivity.start overload to call.
     */
    companion object {
        const val EXTRA_CHAT = "chat"
        const val EXTRA_IMAGE = "image"
        const val EXTRA_NAME = "name"
        const val EXTRA_ACTIVITY = "activity"
    }

    @Inject lateinit var api: ApiHelper
    @Inject lateinit var preferences: PreferencesHelper

    /**
     * Default Google sign-in options plus email, so the cached account can supply account.email to
     * googleAuth.
     */
    private val googleSignInOptions = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

    private var googleSignInClient: GoogleSignInClient? = null

    /**
     * Holds every auth subscription so onDestroy can cancel requests still pending when the
     * activity goes away.
     */
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the when block reads preferences, or the lateinit fields would
        // throw.
        App.component?.inject(this)
        Fabric.with(this, Crashlytics())
        val accessToken = AccessToken.getCurrentAccessToken()
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions)
        val lastSignedAccount = GoogleSignIn.getLastSignedInAccount(this)

        // Google sign-in is used only when no stored email/password credentials exist
        when {
            // The first matching branch wins, so the IS_SIGNED flag is checked before any cached
            // account or token.
            !preferences.getBool("IS_SIGNED") -> {
                RegistrationRouterActivity.start(this)
                finish()
            }
            lastSignedAccount != null && preferences.getString("email").isEmpty() && preferences.getString("password").isEmpty() -> googleAuth(lastSignedAccount)
            // An expired or missing token falls through to the stored email and password, which
            // can be empty strings.
            accessToken != null && !accessToken.isExpired -> facebookAuth(accessToken)
            else -> logIn(preferences.getString("email"), preferences.getString("password"))
        }
    }

    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }

    /**
     * Passes the Google account id as both the first and third RequestSocial fields. A missing
     * email or photo becomes an empty string.
     */
    private fun googleAuth(account: GoogleSignInAccount) {
        logInSocial(account.email ?: "",
                RequestSocial(account.id,
                        account.photoUrl?.toString() ?: "",
                        account.id,
                        null,
                        "google",
                        account.displayName))
    }

    /**
     * The request runs on the io scheduler and its outcome arrives on the main thread, because
     * success and error start activities.
     */
    private fun logInSocial(email: String, request: RequestSocial) {
        disposable.add(api.auth(email, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    success(it)

                }, {
                    error(it)
                }))
    }

    private fun logIn(login: String, pass: String) {
        disposable.add(api.auth(login, pass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    success(it)
                }, {
                    error(it)
                }))
    }

    /**
     * Saves the profile in App and its userId under client_id, or an empty string when there is
     * none. EXTRA_CHAT wins and brings its name and image along. Otherwise EXTRA_ACTIVITY is used,
     * and otherwise MainActivity opens with no extras.
     */
    private fun success(it: ResponseAuth) {
        App.profile = it.profile
        preferences.putString("client_id", it.profile?.userId ?: "")
        if (intent.getStringExtra(EXTRA_CHAT) != null) {
            MainActivity.start(this, intent.getStringExtra(EXTRA_CHAT), intent.getStringExtra(EXTRA_NAME), intent.getStringExtra(EXTRA_IMAGE))
        } else if (intent.getStringExtra(EXTRA_ACTIVITY) != null) {
            MainActivity.start(this, intent.getStringExtra(EXTRA_ACTIVITY))
        } else {
            MainActivity.start(this)
        }
        finish()
    }

    /**
     * Every login failure opens registration, logs the throwable and closes the splash.
     */
    private fun error(it: Throwable) {
        RegistrationRouterActivity.start(this)
        Log.e(it)
        finish()
    }

    override fun onSuccess(loginResult: LoginResult) {
        Log.d("FACE", "onSuccess")
        facebookAuth(loginResult.accessToken)
    }

    /**
     * Cancel only logs, so the splash stays open and nothing opens.
     */
    override fun onCancel() {
        Log.d("FACE", "onCancel")
    }

    override fun onError(exception: FacebookException) {
        error(exception)
    }

    /**
     * Asks the Graph API for the current user. The callback builds a facebook RequestSocial from
     * the token, user id, picture address and name. A null JSON response opens registration
     * instead.
     */
    private fun facebookAuth(account: AccessToken) {
        val request = GraphRequest.newMeRequest(
                account
        ) { json, _ ->
            if (json != null) {
                val request = RequestSocial(account.token,
                        "https://graph.facebook.com/${account.userId}/picture?type=large",
                        account.userId,
                        null,
                        "facebook",
                        json.optString("name", null))
                logInSocial(json.getString("email"), request)
            } else {
                RegistrationRouterActivity.start(this)
                finish()
            }
        }
        // The fields parameter limits the response to the id, name and email that the callback
        // reads.
        val parameters = Bundle()
        parameters.putString("fields", "id,name,email")
        request.parameters = parameters
        request.executeAsync()
    }
}
