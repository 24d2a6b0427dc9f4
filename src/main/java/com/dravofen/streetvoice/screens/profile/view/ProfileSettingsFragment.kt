/*
 * Shows the profile settings screen and connects each row of the fragment_setting layout to an
 * action. onCreateView inflates the layout, and onViewCreated then calls initClickListener. That
 * method attaches click handlers: some delegate navigation to MainActivity, one opens a mail
 * composer, one pops the back stack, and two ask for confirmation through dialogs before logging
 * out or deleting the account. It also sets row visibility from the shared App.type and
 * App.profile state and fills in the version line. Account deletion goes through the injected
 * presenter, and the deleteAccount view method is the callback that returns the user to
 * registration.
 */
package com.dravofen.streetvoice.screens.profile.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.BuildConfig
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.TypeAccount
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.booking.BookingFragment
import com.dravofen.streetvoice.screens.payment.PaymentsFragment
import com.dravofen.streetvoice.screens.profile.interfaces.ProfileSettingsView
import com.dravofen.streetvoice.screens.profile.presenter.ProfileSettingsPresenter
import com.dravofen.streetvoice.screens.registration.view.activity.RegistrationRouterActivity
import java.text.SimpleDateFormat

class ProfileSettingsFragment : BaseFragment(), ProfileSettingsView {

    /**
     * Stays unset until Moxy's generated binder assigns it, so any use must come after that
     * binding.
     */
    @InjectPresenter
    lateinit var presenter: ProfileSettingsPresenter

    companion object {
        const val TAG = "PROFILE_SETTINS_FRAGMENT"

        fun instance(): ProfileSettingsFragment {
            return ProfileSettingsFragment()
        }
    }

    override fun tag(): String {
        return TAG
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    /**
     * Listeners are attached here rather than in onCreateView because view is only non-null once
     * onCreateView has returned, which every view!! below depends on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListener()
    }

    private fun initClickListener() {
        view!!.findViewById<ConstraintLayout?>(R.id.containerItemEditProfileSettings)?.setOnClickListener {
            (activity as? MainActivity)?.showProfileEdit()
        }

        view!!.findViewById<ConstraintLayout?>(R.id.containerItemChangePassProfileSettings)?.setOnClickListener {
            (activity as? MainActivity)?.showChangedPassword()
        }

        // If App.profile is null, null is passed as the user id to PaymentsFragment.instance.
        view!!.findViewById<LinearLayout?>(R.id.containerItemPaymentProfileSettings)?.setOnClickListener {
            (activity as? MainActivity)?.addFragment(PaymentsFragment.instance(App.profile?.userId))
        }

        view!!.findViewById<LinearLayout?>(R.id.containerItemBookingProfileSettings)?.setOnClickListener {
            (activity as? MainActivity)?.addFragment(BookingFragment.instance(App.profile?.userId))
        }

        view!!.findViewById<ConstraintLayout?>(R.id.containerItemChangeTypeProfileSettings)?.setOnClickListener {
            (activity as? MainActivity)?.addFragment(ProfileChangeTypeFragment.instance())
        }


        view!!.findViewById<ConstraintLayout>(R.id.containerItemSupport).setOnClickListener {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
            // addresses.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.setData(Uri.parse("mailto:" + "support@helpdesk.example"))
            startActivity(intent)
        }

        view!!.findViewById<LinearLayout?>(R.id.btnBackProfileSettings)?.setOnClickListener {
            // Returns to the previous fragment. If fragmentManager is null because the fragment is
            // detached, the click does nothing.
            fragmentManager?.popBackStack()
        }

        view!!.findViewById<ConstraintLayout?>(R.id.logOutProfileSettings)?.setOnClickListener {
            // The lambda passed to BaseFragment.showDialog holds the logout action: open
            // RegistrationRouterActivity, then finish MainActivity, so back navigation cannot
            // return to the logged-in screens.
            showDialog(getString(R.string.exit), getString(R.string.do_you_really_want_to_leave), getString(R.string.yes), getString(R.string.no), {
                val intent = Intent(context, RegistrationRouterActivity::class.java)
                startActivity(intent)
                (activity as? MainActivity)?.finishActivity()
            })
        }

        view!!.findViewById<ConstraintLayout?>(R.id.containerItemDeleteAcc)?.setOnClickListener {
            // Only asks the presenter to delete. The navigation away happens later, in
            // deleteAccount.
            showDialog(getString(R.string.delete_account), getString(R.string.do_you_really_want_to_delete_account), getString(R.string.yes), getString(R.string.no), {
                presenter.deleteAccount()
            })
        }

        // Payment settings are hidden only for listener accounts and stay visible for every other
        // TypeAccount value.
        view!!.findViewById<LinearLayout?>(R.id.containerItemPaymentProfileSettings)?.visibility = if (App.type == TypeAccount.TYPE_LISTENER) View.GONE else View.VISIBLE
        // A null profile or a null canBookPlaces falls back to false, so the booking row is hidden
        // unless the flag is explicitly true.
        view!!.findViewById<LinearLayout?>(R.id.containerItemBookingProfileSettings)?.visibility = if (App.profile?.canBookPlaces ?: false) View.VISIBLE else View.GONE

        // Fills the string template with the version name, the build type, and
        // BuildConfig.BUILD_TIME formatted in the default locale's short date and short time
        // style.
        view!!.findViewById<TextView>(R.id.applicationVersionInfoTextView).text = String.format(getString(R.string.application_version_info_template), BuildConfig.VERSION_NAME, if (BuildConfig.DEBUG) "debug" else "release", SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT).format(BuildConfig.BUILD_TIME))
    }

    /**
     * View callback from ProfileSettingsView that the presenter can invoke after deletion. It
     * performs the same navigation as logout.
     */
    override fun deleteAccount() {
        startActivity(Intent(context, RegistrationRouterActivity::class.java))
        (activity as? MainActivity)?.finishActivity()
    }
}
