/*
 * Shows a full-screen progress overlay as a DialogFragment added to a FragmentManager under a tag.
 * builder() creates a new instance, and its Builder can show it, remove whatever fragment sits
 * under the tag, or check whether one is there. Transaction errors are caught and logged rather
 * than thrown.
 */
package com.dravofen.streetvoice.screens.common.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.Log

class ProgressDialog : DialogFragment() {

    companion object {
        const val TAG = "ProgressDialog"

        fun builder(fragmentManager: FragmentManager) = ProgressDialog().Builder(fragmentManager)
    }

    // The style is set before onCreateDialog builds the dialog, so the dialog gets it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_progress, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clearing FLAG_DIM_BEHIND leaves the screen behind undimmed, and the transparent
        // background leaves only the inflated layout visible.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    inner class Builder internal constructor(private val fragmentManager: FragmentManager) {

        /**
         * True when any fragment is registered under the tag, not only a ProgressDialog.
         */
        fun isShowing(tag: String = TAG) : Boolean {
            return fragmentManager.findFragmentByTag(tag) != null
        }

        fun show(tag: String = TAG) {
            try {
                // Removing the fragment already under this tag first keeps one dialog per tag.
                hide(tag)
                // Not cancelable, so a back press or an outside touch cannot close it; only hide()
                // removes it.
                isCancelable = false
                fragmentManager.beginTransaction()
                        ?.add(this@ProgressDialog, tag)
                        ?.commitAllowingStateLoss()

            } catch (ex: IllegalStateException) {
                Log.e(ex)
            }
        }

        fun hide(tag: String = TAG) {
            try {
                // Removes whatever fragment holds the tag and does nothing when none is found.
                fragmentManager.findFragmentByTag(tag)?.let {
                    fragmentManager.beginTransaction()
                            .remove(it)
                            .commitAllowingStateLoss()
                }
            } catch (ex: IllegalStateException) {
                Log.e(ex)
            }
        }
    }

}
