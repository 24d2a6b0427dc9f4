/*
 * Shows settings for one chat and keeps a notification switch in step with ChatSettingsPresenter.
 * The toolbar name and avatar come from the arguments set by instance. The presenter is built from
 * the profile id argument, falling back to an empty string when it is absent. The switch's checked
 * state is the inverse of the enable flag in both directions: taps send enableNotify(!checked),
 * and enableNotification(enable) sets checked to !enable.
 */
package com.dravofen.streetvoice.screens.chat.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.chat.presenters.ChatSettingsPresenter
import com.dravofen.streetvoice.screens.chat.views.ChatSettingsView
import de.hdodenhof.circleimageview.CircleImageView

class ChatSettingsFragment : BaseFragment(), ChatSettingsView {

    companion object {
        private const val ID = "id"
        private const val NAME = "name"
        private const val IMG = "img"
        /**
         * Arguments are meant to be set through this factory; each value may be null and is read
         * back in providePresenter and onViewCreated.
         */
        fun instance(profileId: String?, name: String?, img: String?): ChatSettingsFragment {
            val fragment = ChatSettingsFragment()
            val bundle = Bundle()
            bundle.putString(ID, profileId)
            bundle.putString(NAME, name)
            bundle.putString(IMG, img)
            fragment.arguments = bundle
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: ChatSettingsPresenter

    @ProvidePresenter
    fun providePresenter() = ChatSettingsPresenter(arguments?.getString(ID) ?: "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.titleToolbar)?.text = arguments?.getString(NAME)
        loadImage(requireView().findViewById<CircleImageView>(R.id.image), arguments?.getString(IMG))
        // A tap on the whole row flips the switch first and then sends the inverse of the new
        // state, so tapping the row of an unchecked switch checks it and calls
        // enableNotify(false).
        requireView().findViewById<LinearLayout?>(R.id.notifyLay)?.setOnClickListener {
            requireView().findViewById<Switch?>(R.id.notifySw)?.let {
                it.isChecked = requireView().findViewById<Switch?>(R.id.notifySw)?.isChecked == false
            }
            presenter.enableNotify(requireView().findViewById<Switch?>(R.id.notifySw)?.isChecked == false)
        }
        // By the time this listener runs, the Switch has already toggled itself, so it sends the
        // same inverse of the new state as a row tap does.
        requireView().findViewById<Switch?>(R.id.notifySw)?.setOnClickListener {
            presenter.enableNotify(requireView().findViewById<Switch?>(R.id.notifySw)?.isChecked == false)
        }
        requireView().findViewById<LinearLayout?>(R.id.btnBack)?.setOnClickListener {
            onBack()
        }
    }

    override fun enableNotification(enable: Boolean) {
        requireView().findViewById<Switch?>(R.id.notifySw)?.isChecked = !enable
    }

    override fun tag() = "ChatSettingsFragment"
}
