package com.dravofen.streetvoice.screens.registration.view.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment

/**
 * Shows the terms of use text. It is added over the login screen, so its view is opaque and takes
 * the touches; Back removes it.
 */
class TermsOfUseFragment : BaseFragment() {

    companion object {
        fun instance(): BaseFragment = TermsOfUseFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val padding = Utils.convertDpToPx(16, inflater.context)
        val text = TextView(inflater.context).apply {
            setText(R.string.terms_of_use_text)
            setPadding(padding, padding, padding, padding)
        }
        return ScrollView(inflater.context).apply {
            setBackgroundColor(Color.WHITE)
            isClickable = true
            addView(text)
        }
    }

    override fun tag(): String = "TermsOfUseFragment"
}
