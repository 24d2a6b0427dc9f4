/*
 * Shows the change-password form and passes its three field values to
 * ProfileChangedPasswordPresenter when Save is tapped. The view contract has three error
 * callbacks, one for each input. Each callback sets the error text on its own TextInputLayout, and
 * passing null clears that field's message. Cancel pops the back stack without calling the
 * presenter. Views are looked up through the fragment's view each time, so every call here works
 * only while the view exists.
 */
package com.dravofen.streetvoice.screens.profile.view

import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.profile.interfaces.ProfileChangedPasswordView
import com.dravofen.streetvoice.screens.profile.presenter.ProfileChangedPasswordPresenter

class ProfileChangedPasswordFragment : BaseFragment(),
    ProfileChangedPasswordView {

    @InjectPresenter
    lateinit var presenter: ProfileChangedPasswordPresenter

    companion object {
        const val TAG = "PROFILE_CHANGED_PASS_FRAGMENT"

        fun instance() = ProfileChangedPasswordFragment()
    }

    override fun tag(): String = TAG

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_change_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are attached after the view exists, because initClickListeners finds its
        // views through the view property.
        initClickListeners()
    }

    private fun initClickListeners() {
        view?.findViewById<TextView>(R.id.btnSaveChangePassword)?.setOnClickListener {
            presenter.changedPassword(
                oldPass = view?.findViewById<TextInputEditText>(R.id.txtEditTextCurrentPass)?.text.toString(),
                newPass = view?.findViewById<TextInputEditText>(R.id.txtEditTextNewPass)?.text.toString(),
                newPassAgain = view?.findViewById<TextInputEditText>(R.id.txtEditTextNewPassAgain)?.text.toString()
            )
        }

        view?.findViewById<TextView>(R.id.btnCancelChangePassword)?.setOnClickListener {
            // Leaving the screen throws away whatever the user typed.
            fragmentManager?.popBackStack()
        }
    }

    override fun errorOldPass(error: String?) {
        // While the view is gone, the safe call skips this update and the error is lost.
        view?.findViewById<TextInputLayout>(R.id.txtInputLayoutCurrentPass)?.error = error
    }

    override fun errorNewPass(error: String?) {
        view?.findViewById<TextInputLayout>(R.id.txtInputLayoutNewPass)?.error = error
    }

    override fun errorNewPassAgain(error: String?) {
        view?.findViewById<TextInputLayout>(R.id.txtInputLayoutNewPassAgain)?.error = error
    }
}
