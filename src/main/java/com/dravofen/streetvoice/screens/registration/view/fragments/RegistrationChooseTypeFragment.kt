/*
 * Lets the user pick an account type during registration and leaves navigation to the host
 * activity. Each type button sends a fixed string to RegistrationPresenter. When the presenter
 * calls showMainScreen, the fragment asks RegistrationRouterActivity to open the main activity.
 * The presenter is built from the fragment's key_model argument and injected by the MVP library.
 */
package com.dravofen.streetvoice.screens.registration.view.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.registration.interfaces.RegistrationView
import com.dravofen.streetvoice.screens.registration.presenter.RegistrationPresenter
import com.dravofen.streetvoice.screens.registration.view.activity.RegistrationRouterActivity

class RegistrationChooseTypeFragment : BaseFragment(), RegistrationView {
    override fun updateImage(image: Uri) {
    }

    override fun setName(name: String) {
    }

    override fun showNameScreen() {
    }

    override fun showMap() {
    }

    @InjectPresenter(type = PresenterType.WEAK)
    lateinit var presenter: RegistrationPresenter

    @ProvidePresenter(type = PresenterType.WEAK)
    internal fun providePresenter(): RegistrationPresenter {
        // Reads the key_model string argument. A fragment made by instance() has no arguments, so
        // in that case the presenter receives null.
        return RegistrationPresenter(arguments?.getString("key_model"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_registration_choose_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListeners()
    }

    private fun initClickListeners() {
        requireView().findViewById<Button>(R.id.btnListener)?.setOnClickListener {
            // update only ever receives the literal "listener" or "musician" from this screen.
            presenter.update("listener")
        }
        requireView().findViewById<Button>(R.id.btnMusician)?.setOnClickListener {
            presenter.update("musician")
        }
    }

    /**
     * Because of as?, nothing happens when the host activity is not a RegistrationRouterActivity.
     */
    override fun showMainScreen() {
        (activity as? RegistrationRouterActivity)?.showMainActivity()
    }

    override fun showChooseTypeScreen() {
    }

    companion object {
        fun instance() : RegistrationChooseTypeFragment = RegistrationChooseTypeFragment()
        const val TAG = "RegistrationChooseTypeFragment"
    }

    override fun tag(): String = TAG
}
