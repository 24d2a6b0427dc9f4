/*
 * Lets the user switch the profile type between listener and musician by reusing the registration
 * presenter and its view contract. The presenter is held weakly and built from the "key_model"
 * argument. Each type button calls update with a fixed type string. When the presenter then calls
 * showMainScreen, this fragment pops itself off the back stack. The other registration callbacks
 * do nothing on this screen.
 */
package com.dravofen.streetvoice.screens.profile.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.registration.interfaces.RegistrationView
import com.dravofen.streetvoice.screens.registration.presenter.RegistrationPresenter

class ProfileChangeTypeFragment : BaseFragment(), RegistrationView {

    @InjectPresenter(type = PresenterType.WEAK)
    lateinit var presenter: RegistrationPresenter

    @ProvidePresenter(type = PresenterType.WEAK)
    internal fun providePresenter(): RegistrationPresenter {
        // instance() sets no arguments, so a fragment made that way hands the presenter null here.
        return RegistrationPresenter(arguments?.getString("key_model"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_profile_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are attached here because initClickListeners finds buttons through the
        // fragment's view property, which is set by the time onViewCreated runs.
        initClickListeners()
    }

    override fun setName(name: String) = Unit

    override fun showMainScreen() {
        // Here the main-screen callback only leaves this screen, returning to whatever is below it
        // on the back stack.
        fragmentManager?.popBackStack()
    }

    override fun showChooseTypeScreen() = Unit

    override fun showMap() = Unit

    override fun showNameScreen() = Unit

    override fun updateImage(image: Uri) = Unit

    private fun initClickListeners() {
        // Each lookup uses safe calls, so a missing id leaves that button without a listener
        // instead of throwing.
        val cancel = view?.findViewById<TextView>(R.id.btnCancel)
        cancel?.setOnClickListener { onBack() }

        val listener = view?.findViewById<Button>(R.id.btnListener)
        listener?.setOnClickListener { presenter.update("listener") }

        val musician = view?.findViewById<Button>(R.id.btnMusician)
        musician?.setOnClickListener { presenter.update("musician") }
    }

    companion object {
        const val TAG = "ProfileChangeTypeFragment"

        fun instance() = ProfileChangeTypeFragment()
    }

    /**
     * This returns the same value as the companion TAG, so both ways of naming this fragment
     * agree.
     */
    override fun tag(): String = ProfileChangeTypeFragment.TAG
}
