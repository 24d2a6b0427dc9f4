/*
 * Shows the landing screen where the user can register or log in with email, open the terms of
 * use, or sign in with Facebook or Google. Navigation taps are forwarded to the hosting
 * RegistrationRouterActivity and are ignored under any other host. A Facebook login reports back
 * through facebookCallbackManager, which onActivityResult feeds, and then reaches the presenter as
 * its registered callback. A Google result is matched by the GOOGLE_SIGN_IN request code and
 * handed to the presenter. The presenter answers through the LoginView methods, which route to the
 * next screen.
 */
package com.dravofen.streetvoice.screens.registration.view.fragments

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.registration.interfaces.LoginView
import com.dravofen.streetvoice.screens.registration.presenter.LoginPresenter
import com.dravofen.streetvoice.screens.registration.view.activity.RegistrationRouterActivity

class LogAndRegistrationFragment : BaseFragment(), LoginView {

    /**
     * Receives the Facebook login result only because onActivityResult forwards every activity
     * result to it.
     */
    private val facebookCallbackManager = CallbackManager.Factory.create()
    private val facebookLoginManager = LoginManager.getInstance()

    /**
     * Stays null until onViewCreated runs with an activity attached, because the client needs an
     * activity to be built.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Asks for the account's email on top of the default sign-in data.
     */
    private val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .build()

    /**
     * Set through the binder's bind call with the LoginPresenter that providePresenter creates.
     */
    @InjectPresenter
    lateinit var presenter: LoginPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_login_and_registration, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initClickListeners()
        // The sign-out calls below use the safe call, so they are skipped when no client could be
        // built.
        activity?.let { googleSignInClient = GoogleSignIn.getClient(it, googleSignInOptions) }
        // Drop any previous Google / Facebook session so the user can choose an account again
        googleSignInClient?.signOut()
        facebookLoginManager?.logOut()
    }

    private fun initClickListeners() {
        // Runs from onViewCreated, so view is already set. Each lookup result is null-checked, so
        // a button missing from the layout gets no listener.
        view!!.findViewById<Button>(R.id.btnRegistration)?.setOnClickListener {
            // A host other than RegistrationRouterActivity makes the tap do nothing.
            val routerActivity = activity as? RegistrationRouterActivity ?: return@setOnClickListener
            routerActivity.showRegistrationScreen()
        }

        view!!.findViewById<Button>(R.id.btnLogIn)?.setOnClickListener {
            val routerActivity = activity as? RegistrationRouterActivity ?: return@setOnClickListener
            routerActivity.showLogInScreen()
        }

        view!!.findViewById<TextView>(R.id.termOfUseTitle)?.setOnClickListener {
            val routerActivity = activity as? RegistrationRouterActivity ?: return@setOnClickListener
            routerActivity.showTermsOfUseScreen()
        }

        view!!.findViewById<ConstraintLayout>(R.id.btnRegisterFacebook)?.setOnClickListener {
            // The presenter is registered as the callback on every tap, before the login starts,
            // so it is in place when the result arrives through onActivityResult.
            facebookLoginManager.registerCallback(facebookCallbackManager, presenter)
            facebookLoginManager.logInWithReadPermissions(this, listOf("email", "public_profile"))
        }

        view!!.findViewById<ConstraintLayout>(R.id.btnRegisterGoogle)?.setOnClickListener {
            // The picked account comes back in onActivityResult under request code GOOGLE_SIGN_IN
            // (12).
            startActivityForResult(googleSignInClient?.signInIntent, GOOGLE_SIGN_IN)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This is forwarded before any request-code check, so the Facebook manager sees every
        // result and can pick out its own.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GOOGLE_SIGN_IN) {
            try {
                // getResult throws ApiException when sign-in did not succeed. The presenter then
                // gets the error through setThrowable instead of an account.
                presenter.googleAuth(GoogleSignIn.getSignedInAccountFromIntent(data)
                        .getResult(ApiException::class.java))
            } catch (e: ApiException) {
                presenter.setThrowable(e)
            }
        }
    }

    /**
     * This screen has no login fields, so the presenter's request to fill them is ignored.
     */
    override fun setLoginAndPassword(login: String, password: String) { }

    override fun showMainActivity() {
        val routerActivity = activity as? RegistrationRouterActivity ?: return
        routerActivity.showMainActivity()
    }

    override fun showNameRegistration(name: String) {
        val routerActivity = activity as? RegistrationRouterActivity ?: return
        routerActivity.showRegistrationName(name)
    }

    override fun showChooseType() {
        val routerActivity = activity as? RegistrationRouterActivity ?: return
        routerActivity.showRegistrationChooseType()
    }

    override fun tag(): String = TAG

    companion object {
        /**
         * The request code for the Google sign-in activity, checked in onActivityResult to tell
         * its result apart.
         */
        const val GOOGLE_SIGN_IN = 12

        const val TAG = "LOGIN_AND_REG_FRAG"
        /**
         * Takes no arguments, so the fragment needs no Bundle state.
         */
        fun instance(): LogAndRegistrationFragment {
            return LogAndRegistrationFragment()
        }
    }
}
