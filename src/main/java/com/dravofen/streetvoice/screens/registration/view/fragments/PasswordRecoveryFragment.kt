/*
 * Shows the password-recovery screen and forwards a typed email to ResetPassPresenter, which the
 * MVP library injects into the presenter property. Click handling is wired in onViewCreated, once
 * the layout exists. Both the back button and the presenter's later showLogin callback return to
 * the previous screen by popping the fragment back stack.
 */
package com.dravofen.streetvoice.screens.registration.view.fragments

import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.registration.interfaces.ResetPassView
import com.dravofen.streetvoice.screens.registration.presenter.ResetPassPresenter

class PasswordRecoveryFragment : BaseFragment(), ResetPassView {

    /**
     * Filled by the library through PasswordRecoveryFragment$$PresentersBinder. Because it is
     * lateinit, reading it before injection throws.
     */
    @InjectPresenter
    lateinit var presenter: ResetPassPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_password_recovery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListeners()
    }

    private fun initClickListeners() {

        requireView().findViewById<LinearLayout>(R.id.btnBackPassRecovery)?.setOnClickListener {
            // Does nothing when the fragment has no fragment manager, for example after it is
            // detached.
            fragmentManager?.popBackStack()
        }
        requireView().findViewById<Button>(R.id.btnPasswordRecovery)?.setOnClickListener {
            // Only a non-empty field reaches the presenter. "" is dropped, while " " or "a@b" is
            // sent exactly as typed, with no trimming or format check.
            if (!requireView().findViewById<TextInputEditText>(R.id.recoveryEditTextEmail)?.text.isNullOrEmpty()) {
                presenter.resetPass(requireView().findViewById<TextInputEditText>(R.id.recoveryEditTextEmail)?.text.toString())
            }
        }
    }

    override fun showLogin() {
        fragmentManager?.popBackStack()
    }

    companion object {
        fun instance() : PasswordRecoveryFragment = PasswordRecoveryFragment()
        const val TAG = "PASS_RECOVERY_FRAG"
    }

    override fun tag(): String = TAG
}
