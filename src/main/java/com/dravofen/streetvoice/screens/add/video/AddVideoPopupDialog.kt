/*
 * Shows a frameless, full-screen dialog with a title, a description, a text input and allow and
 * deny buttons. builder() creates a fresh dialog and a Builder tied to it. The Builder writes the
 * title, hint and description ids straight into that instance and puts the click listeners in
 * companion state. show() then adds the dialog to the fragment manager. When a button is pressed,
 * the dialog calls the shared listener, passing the input text on allow, and then dismisses
 * itself. The owner field records which instance may clear the listeners when it is destroyed.
 */
package com.dravofen.streetvoice.screens.add.video

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.dravofen.streetvoice.R

class AddVideoPopupDialog : DialogFragment() {

    /**
     * These are string resource ids; a null keeps whatever text the layout already has.
     */
    private var title: Int? = null
    private var description: Int? = null
    private var hint: Int? = null

    // The style is set before onCreateDialog builds the dialog, so the dialog gets it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog recreated after a configuration change claims ownership here, so its own final
        // destroy is what clears the listeners.
        owner = this
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_add_video, container)
    }

    // A newer builder's dialog keeps its listeners, and so does this one across a configuration
    // change.
    override fun onDestroy() {
        super.onDestroy()
        // A null activity makes the check differ from true, so that case counts as a final
        // destroy.
        if (owner === this && activity?.isChangingConfigurations != true) {
            owner = null
            onPositiveClick = null
            onNegativeClick = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The transparent window background leaves only the layout's own drawing visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        init()
    }

    private fun init() {
        // The dialog is dismissed even when no positive listener is set; the input text is sent as
        // a String.
        view!!.findViewById<Button>(R.id.popupAllowButton)?.setOnClickListener {
            onPositiveClick?.let {
                it.invoke(view!!.findViewById<TextInputEditText>(R.id.editText)?.text.toString())
            }
            dismiss()
        }

        view!!.findViewById<Button>(R.id.popupDenyButton)?.setOnClickListener {
            onNegativeClick?.invoke()
            dismiss()
        }

        hint?.let {
            view!!.findViewById<TextInputLayout>(R.id.textInputLay)?.hint = getString(it)
        }

        title?.let {
            view!!.findViewById<TextView>(R.id.popupTitleTextView)?.setText(it)
        }

        description?.let {
            view!!.findViewById<TextView>(R.id.popupTextView)?.setText(it)
        }
    }

    /**
     * Being an inner class, each Builder sets fields on the one dialog that builder() created for
     * it.
     */
    inner class Builder(private val fragmentManager: FragmentManager?) {

        /**
         * Only a dialog under the default TAG is removed; one shown under a custom tag is not
         * found here. This dialog becomes the owner of the shared listeners.
         */
        init {
            (fragmentManager?.findFragmentByTag(AddVideoPopupDialog.TAG) as? AddVideoPopupDialog)?.let {
                fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
            owner = this@AddVideoPopupDialog
        }

        fun setPositiveClickListener(listener: ((text: String) -> Unit)?) = apply {
            // Listeners live in the companion, so they are shared by every dialog and survive a
            // configuration change. Their owner clears them when it is destroyed for good.
            AddVideoPopupDialog.onPositiveClick = listener
        }

        fun setNegativeClickListener(listener: (() -> Unit)) = apply {
            AddVideoPopupDialog.onNegativeClick = listener
        }

        fun setTitle(@StringRes res: Int) = apply {
            this@AddVideoPopupDialog.title = res
        }

        fun setHint(@StringRes res: Int) = apply {
            this@AddVideoPopupDialog.hint = res
        }

        fun setDescription(@StringRes res: Int) = apply {
            this@AddVideoPopupDialog.description = res
        }

        fun show(tag: String = TAG) {
            val dialog = this@AddVideoPopupDialog
            // Read from the companion at show time, so a change to cancelable affects every dialog
            // shown afterwards.
            dialog.isCancelable = AddVideoPopupDialog.cancelable
            try {
                // An IllegalStateException from the transaction is only printed, so the dialog is
                // then silently not shown.
                fragmentManager?.beginTransaction()?.add(dialog, tag)?.commitAllowingStateLoss()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    companion object {

        const val TAG = "AddVideoPopupDialog"

        private var onPositiveClick: ((text: String) -> Unit)? = null
        private var onNegativeClick: (() -> Unit)? = null
        /**
         * Only the instance held here clears the shared listeners when it is destroyed.
         */
        private var owner: AddVideoPopupDialog? = null

        /**
         * Shared by all instances; it is applied to each dialog when show() runs.
         */
        var cancelable: Boolean = true

        fun builder(fragmentManager: FragmentManager?) = AddVideoPopupDialog().Builder(fragmentManager)
    }
}
