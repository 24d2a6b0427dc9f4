/*
 * Shows and hides a non-cancelable progress dialog without fragments, using one AppCompatDialog
 * with the dialog_progress layout that is created lazily and reused by show() and hide().
 */
package com.dravofen.streetvoice.screens.common.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.app.AppCompatDialog
import com.dravofen.streetvoice.R

class ProgressDlg(private val context: Context?) {

    private var mProgressDialog: AppCompatDialog? = null

    /**
     * Built on the first call and reused afterwards.
     */
    private fun progressDialog(): AppCompatDialog? {
        if (mProgressDialog == null) {
            mProgressDialog = AppCompatDialog(context)
            mProgressDialog?.setContentView(R.layout.dialog_progress)
            mProgressDialog?.setCancelable(false)
            mProgressDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return mProgressDialog
    }

    fun show() {
        if (progressDialog()?.isShowing == true) {
            return
        }

        progressDialog()?.show()
    }

    /**
     * Goes through progressDialog(), so calling hide() before any show() still builds the dialog.
     */
    fun hide() {
        if (progressDialog()?.isShowing == true) {
            mProgressDialog?.dismiss()
        }
    }

}
