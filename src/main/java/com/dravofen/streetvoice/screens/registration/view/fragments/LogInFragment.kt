/*
 * Shows the email and password log-in screen. The back button pops the fragment back stack, and
 * the recovery link routes through RegistrationRouterActivity. The log-in button reads both input
 * fields and passes them to LoginPresenter.logIn. The presenter can write values back into the
 * fields through setLoginAndPassword and opens the main screen through showMainActivity. Name
 * registration and type choice do not apply here and are ignored.
 */
package com.dravofen.streetvoice.screens.registration.view.fragments

import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.registration.interfaces.LoginView
import com.dravofen.streetvoice.screens.registration.presenter.LoginPresenter
import com.dravofen.streetvoice.screens.registration.view.activity.RegistrationRouterActivity

class LogInFragment : BaseFragment(), LoginView {

    @InjectPresenter
    lateinit var presenter: LoginPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListeners()
    }

    private fun initClickListeners() {
        // These lookups are not null-checked, so every id used here must exist in fragment_login,
        // or the call throws.
        view!!.findViewById<LinearLayout>(R.id.btnBackLogin).setOnClickListener {
            // A null fragmentManager makes the tap do nothing.
            fragmentManager?.popBackStack()
        }

        view!!.findViewById<TextView>(R.id.btnRecoveryPassword).setOnClickListener {
            val routerActivity = activity as? RegistrationRouterActivity ?: return@setOnClickListener
            routerActivity.showPassRecovery()
        }

        view!!.findViewById<Button>(R.id.btnLogIn).setOnClickListener {
            // Nothing to send only when both fields are empty
            if (view!!.findViewById<TextInputEditText>(R.id.loginEditTextEmail).text.isNullOrEmpty()
                    && view!!.findViewById<TextInputEditText>(R.id.loginEditTextPassword).text.isNullOrEmpty()) {
                return@setOnClickListener
            }

            // If only one field is filled, both are still sent, and the empty one is passed as its
            // empty text.
            presenter.logIn(
                    login = view!!.findViewById<TextInputEditText>(R.id.loginEditTextEmail).text.toString(),
                    password = view!!.findViewById<TextInputEditText>(R.id.loginEditTextPassword).text.toString()
            )
        }
    }

    /**
     * Replaces whatever is in both fields with the presenter's values. This needs the view to
     * exist, so it cannot be called before onCreateView or after the view is destroyed.
     */
    override fun setLoginAndPassword(login: String, password: String) {
        view!!.findViewById<TextInputEditText>(R.id.loginEditTextEmail)
            .text = Editable.Factory.getInstance().newEditable(login)

        view!!.findViewById<TextInputEditText>(R.id.loginEditTextPassword)
            .text = Editable.Factory.getInstance().newEditable(password)
    }

    /**
     * These navigation steps belong to the landing screen, so the presenter's calls are ignored
     * here.
     */
    override fun showNameRegistration(name: String) { }

    override fun showChooseType() { }

    override fun showMainActivity() {
        val routerActivity = activity as? RegistrationRouterActivity ?: return
        routerActivity.showMainActivity()
    }

    override fun tag(): String = TAG

    companion object {
        const val TAG = "LOGIN_IN"
        fun instance(): LogInFragment {
            return LogInFragment()
        }
    }
}
