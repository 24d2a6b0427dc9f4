/*
 * Runs the email-and-password sign-up screen. The sign-up button stays disabled until the terms
 * checkbox is ticked, and then sends both fields to RegistrationPresenter. Other controls either
 * hand navigation to RegistrationRouterActivity (terms, log in) or pop the back stack. When the
 * presenter calls showNameScreen, the host activity moves on to the name step. The presenter is
 * built from the fragment's key_model argument and injected by the MVP library.
 */
package com.dravofen.streetvoice.screens.registration.view.fragments

import android.net.Uri
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.registration.interfaces.RegistrationView
import com.dravofen.streetvoice.screens.registration.presenter.RegistrationPresenter
import com.dravofen.streetvoice.screens.registration.view.activity.RegistrationRouterActivity

class RegistrationFragment : BaseFragment(), RegistrationView {
    override fun showChooseTypeScreen() {
    }

    override fun updateImage(image: Uri) {
    }

    override fun setName(name: String) {
    }

    override fun showMap() {

    }

    @InjectPresenter(type = PresenterType.WEAK)
    lateinit var presenter: RegistrationPresenter


    @ProvidePresenter(type = PresenterType.WEAK)
    internal fun providePresenter(): RegistrationPresenter {
        // Null when the fragment was built by instance(), which sets no arguments.
        return RegistrationPresenter(arguments?.getString("key_model"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_registration, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts each new view with sign-up disabled and the box clear. The uncheck happens before
        // the checked-change listener is attached, so it does not trigger that listener.
        requireView().findViewById<Button>(R.id.btnSingUp)?.isEnabled = false
        requireView().findViewById<CheckBox>(R.id.termsCheck)?.isChecked = false
        initClickListeners()
    }

    private fun initClickListeners() {
        requireView().findViewById<Button>(R.id.btnSingUp)?.setOnClickListener {
            // The fields are not checked here, so an empty email or password is passed to register
            // as an empty string.
            val mail = requireView().findViewById<TextInputEditText>(R.id.registrationEditTextEmail)?.text.toString()
            val password = requireView().findViewById<TextInputEditText>(R.id.registrationEditTextPassword)?.text.toString()
            presenter.register(mail, password)
        }
        requireView().findViewById<LinearLayout>(R.id.btnBackRegistration)?.setOnClickListener {
            fragmentManager?.popBackStack()
        }
        requireView().findViewById<TextView>(R.id.registrationTeamsOfUse)?.setOnClickListener {
            (activity as? RegistrationRouterActivity)?.showTermsOfUseScreen()
        }
        requireView().findViewById<Button>(R.id.btnLogIn)?.setOnClickListener {
            (activity as? RegistrationRouterActivity)?.showLogInScreen()
        }
        // Keeps the sign-up button's enabled state equal to the box: ticking enables it, and
        // unticking disables it again.
        requireView().findViewById<CheckBox>(R.id.termsCheck)?.setOnCheckedChangeListener {
            _, checked ->
            requireView().findViewById<Button>(R.id.btnSingUp)?.isEnabled = checked
        }
    }

    /**
     * Because of as?, nothing happens when the host is some other activity.
     */
    override fun showNameScreen() {
        (activity as? RegistrationRouterActivity)?.showRegistrationName()
    }

    override fun showMainScreen() {
    }

    companion object {
        fun instance() : RegistrationFragment = RegistrationFragment()
        const val TAG = "REGISTER_FRAG"
    }

    override fun tag(): String = TAG
}
