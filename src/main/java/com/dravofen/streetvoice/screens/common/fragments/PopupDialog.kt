/*
 * Shows a full-screen, frameless popup with a title, a message and up to three buttons (allow,
 * deny, cancel), and reports clicks by dialog id. Callers chain setters on a Builder, which writes
 * straight into a new PopupDialog instance and then adds it to a FragmentManager under a tag. The
 * click callbacks and the cancelable flag live in the companion and are shared by all instances.
 * Texts, id and button flags belong to each instance and survive a configuration change through
 * the saved-state Bundle. On every view creation, init() wires the buttons and hides or relabels
 * views from those fields.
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
import com.dravofen.streetvoice.R
import kotlinx.android.synthetic.main.dialog_popup.*

class PopupDialog : DialogFragment() {

    companion object {
        /**
         * Default tag for show(); the Builder's init looks for an earlier dialog only under this
         * tag.
         */
        const val TAG = "PopupFragment"

        private const val KEY_TEXT = "KEY_TEXT"
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_ID = "KEY_ID"
        private const val KEY_DISSMISS_ON_CLICK = "KEY_DISSMISS_ON_CLICK"
        private const val KEY_POSITIVE_TEXT = "KEY_POSITIVE_TEXT"
        private const val KEY_NEGATIVE_TEXT = "KEY_NEGATIVE_TEXT"
        private const val KEY_CANCEL_TEXT = "KEY_CANCEL_TEXT"
        private const val KEY_DISPLAY_NEGATIVE = "KEY_DISPLAY_NEGATIVE"
        private const val KEY_DISPLAY_POSITIVE = "KEY_DISPLAY_POSITIVE"

        /**
         * These callbacks live in the companion, so every PopupDialog shares them and a dialog
         * recreated after a configuration change still has them. Each builder() clears them and
         * takes them over; their owner clears them when it is destroyed for good.
         */
        private var listener: OnClickListener? = null
        private var onPositiveClick: ((id: Int) -> Unit)? = null
        private var onNegativeClick: ((id: Int) -> Unit)? = null
        private var owner: PopupDialog? = null

        /**
         * Shared across instances: setCancelable writes it, each new Builder resets it to true,
         * and show() copies it into the fragment's isCancelable.
         */
        var cancelable: Boolean = true

        /**
         * Each call makes a fresh PopupDialog, so its Builder configures that instance and show()
         * adds it.
         */
        fun builder(fragmentManager: FragmentManager) = PopupDialog().Builder(fragmentManager)
    }

    // Both methods receive the id given to setId, or -1 when none was set.
    interface OnClickListener {
        fun onPositiveClick(id: Int)
        fun onNegativeClick(id: Int)
    }

    private var text: String? = null
    private var title: String? = null
    // Passed to every callback so one listener can tell dialogs apart.
    private var dialogId = -1
    // Affects only the deny and cancel buttons; the allow button always dismisses.
    private var isDissmissOnClick = true

    private var positiveText: String? = null
    private var negativeText: String? = null
    private var cancelText: String? = null
    private var displayNegativeButton = true
    private var displayPositiveButton = true

    // The style is set before onCreateDialog builds the dialog, so the dialog gets it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog that the framework recreates after a configuration change takes ownership here,
        // so its own later onDestroy can clear the shared callbacks.
        owner = this
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_popup, container)
    }

    // A newer builder's dialog keeps its callbacks, and so does this one across a configuration
    // change.
    override fun onDestroy() {
        super.onDestroy()
        if (owner === this && activity?.isChangingConfigurations != true) {
            owner = null
            listener = null
            onPositiveClick = null
            onNegativeClick = null
        }
    }

    // Strings are written only when non-null, so on restore a missing key leaves the field null;
    // the id and all three flags are always written.
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_ID, dialogId)

        text?.let { outState.putString(KEY_TEXT, it) }
        title?.let { outState.putString(KEY_TITLE, it) }

        positiveText?.let { outState.putString(KEY_POSITIVE_TEXT, it) }
        negativeText?.let { outState.putString(KEY_NEGATIVE_TEXT, it) }
        cancelText?.let { outState.putString(KEY_CANCEL_TEXT, it) }

        outState.putBoolean(KEY_DISPLAY_NEGATIVE, displayNegativeButton)
        outState.putBoolean(KEY_DISPLAY_POSITIVE, displayPositiveButton)

        outState.putBoolean(KEY_DISSMISS_ON_CLICK, isDissmissOnClick)

        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no title bar and a transparent window background, only the inflated layout is
        // visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Non-null only when the framework recreated this fragment; a fresh dialog already holds
        // the Builder's values, and this block puts them back on the new instance.
        savedInstanceState?.let {
            dialogId = it.getInt(KEY_ID)

            it.getString(KEY_TEXT)?.let {
                text = it
            }

            it.getString(KEY_TITLE)?.let {
                title = it
            }

            it.getString(KEY_POSITIVE_TEXT)?.let {
                positiveText = it
            }

            it.getString(KEY_NEGATIVE_TEXT)?.let {
                negativeText = it
            }

            it.getString(KEY_CANCEL_TEXT)?.let {
                cancelText = it
            }

            displayNegativeButton = it.getBoolean(KEY_DISPLAY_NEGATIVE)
            displayPositiveButton = it.getBoolean(KEY_DISPLAY_POSITIVE)

            isDissmissOnClick = it.getBoolean(KEY_DISSMISS_ON_CLICK)
        }

        init()
    }

    // Runs on each view creation and again from Builder.update(); it only reads fields, so
    // repeating it reapplies the current texts. It sets views GONE but never back to VISIBLE, so a
    // view hidden by an earlier pass stays hidden.
    private fun init() {
        // Dismisses first, then calls the interface listener and then the lambda; both fire if
        // both are set.
        popupAllowButton?.setOnClickListener {
            dismiss()
            listener?.onPositiveClick(dialogId)
            onPositiveClick?.invoke(dialogId)
        }

        popupDenyButton?.setOnClickListener {
            if (isDissmissOnClick) {
                dismiss()
            }
            listener?.onNegativeClick(dialogId)
            onNegativeClick?.invoke(dialogId)
        }

        // Cancel reports a negative click just like deny, because it stands in for deny when
        // button texts are long.
        popupCancelButton?.setOnClickListener {
            if (isDissmissOnClick) {
                dismiss()
            }
            listener?.onNegativeClick(dialogId)
            onNegativeClick?.invoke(dialogId)
        }

        if (!displayNegativeButton) {
            popupDenyButton?.visibility = View.GONE
            popupCancelButton?.visibility = View.GONE
        }

        if (!displayPositiveButton) {
            popupAllowButton?.visibility = View.GONE
        }

        if (title.isNullOrEmpty()) {
            popupTitleTextView.visibility = View.GONE
        } else {
            popupTitleTextView.text = title
        }

        if (text.isNullOrEmpty()) {
            popupTextView?.visibility = View.GONE
        } else {
            popupTextView?.text = text
        }

        positiveText?.let { popupAllowButton?.text = it }

        // Long button texts use the cancel button in place of the deny button
        if (negativeText?.length ?: 0 > 10 || positiveText?.length ?: 0 > 10) {
            // Example: a negativeText of "Not right now" (13 chars) puts that text on the cancel
            // button and hides deny; a null or empty one keeps the cancel button's layout label.
            // Cancel stays hidden if it was turned off above.
            if (!negativeText.isNullOrEmpty()) popupCancelButton.text = negativeText
            popupDenyButton.visibility = View.GONE
        } else {
            // Example: negativeText "No" (2 chars) with positiveText "Yes" (3) stays within the
            // limit, so deny reads "No" and cancel is hidden.
            negativeText?.let {
                if (!it.isEmpty()) {
                    popupDenyButton.text = negativeText
                }
            }

            popupCancelButton.visibility = View.GONE
        }
    }

    // Inner class, so every setter writes the enclosing dialog's fields directly; none of them
    // shows on screen until show() or update().
    inner class Builder internal constructor(private val fragmentManager: FragmentManager) {

        /**
         * This removes only a dialog found under TAG, not one shown with a custom tag. It then
         * resets the shared callbacks so the previous dialog's listeners don't fire here, and
         * makes this dialog their owner.
         */
        init {
            (fragmentManager.findFragmentByTag(TAG) as? PopupDialog)?.let {
                fragmentManager.beginTransaction()
                        .remove(it)
                        .commitAllowingStateLoss()
            }
            owner = this@PopupDialog
            listener = null
            onNegativeClick = null
            onPositiveClick = null
            // Resets the shared flag so a previous builder's setCancelable(false) does not carry
            // over.
            cancelable = true
        }

        fun setDissmissOnClick(dissmiss: Boolean): Builder {
            isDissmissOnClick = dissmiss
            return this
        }

        fun setOnClickListener(listener: OnClickListener): Builder {
            // Writes the companion field, so it replaces the listener for whichever PopupDialog is
            // shown.
            PopupDialog.listener = listener
            return this
        }

        infix fun setPositiveClickListener(listener: (id: Int) -> Unit): Builder {
            onPositiveClick = listener
            return this
        }

        infix fun setNegativeClickListener(listener: (id: Int) -> Unit): Builder {
            onNegativeClick = listener
            return this
        }

        fun setText(text: String?): Builder {
            this@PopupDialog.text = text
            return this
        }

        fun setTitle(title: String): Builder {
            this@PopupDialog.title = title
            return this
        }

        fun hideNegativeButton(): Builder {
            displayNegativeButton = false
            return this
        }

        fun hidePositiveButton(): Builder {
            displayPositiveButton = false
            return this
        }

        fun setId(id: Int): Builder {
            this@PopupDialog.dialogId = id
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            Companion.cancelable = cancelable
            return this
        }

        fun setPositiveText(okText: String?): Builder {
            this@PopupDialog.positiveText = okText
            return this
        }

        fun setNegativeText(cancelText: String?): Builder {
            negativeText = cancelText
            return this
        }

        /**
         * Reapplies the current fields through init() only while the dialog is visible; before
         * that, the values wait for onViewCreated.
         */
        fun update() {
            if (isVisible) {
                init()
            }
        }

        fun show(tag: String = TAG) {
            // The shared flag is read here, so setCancelable must be called before show().
            isCancelable = cancelable

            // An IllegalStateException from the transaction is caught and printed, so show() can
            // return without the dialog being added.
            try {
                fragmentManager.beginTransaction()
                        ?.add(this@PopupDialog, tag)
                        ?.commitAllowingStateLoss()
            } catch (ex: IllegalStateException) {
                ex.printStackTrace()
            }
        }
    }
}
