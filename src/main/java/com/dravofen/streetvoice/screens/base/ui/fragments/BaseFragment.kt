package com.dravofen.streetvoice.screens.base.ui.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.annotation.StringRes
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.arellomobile.mvp.MvpAppCompatFragment
import com.dravofen.streetvoice.GlideApp
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.Constants
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.base.ui.view.BaseView
import com.dravofen.streetvoice.screens.common.fragments.BottomSheetDialog
import com.dravofen.streetvoice.screens.common.fragments.PopupDialog
import com.dravofen.streetvoice.screens.common.fragments.ProgressDialog
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.dravofen.streetvoice.screens.events.models.EventItem
import com.dravofen.streetvoice.screens.profile.models.FeedEventItem
import com.dravofen.streetvoice.screens.registration.view.activity.RegistrationRouterActivity
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog
import com.philliphsu.bottomsheetpickers.time.grid.GridTimePickerDialog
import java.util.Calendar

/**
 * A screen shown by a BaseActivity. It shows the BaseView commands itself (dialogs, progress,
 * pickers); a fragment overrides those it shows otherwise.
 */
abstract class BaseFragment : MvpAppCompatFragment(), BaseView {

    /**
     * The fragment manager tag the activity adds or replaces this screen with.
     */
    abstract fun tag(): String

    /**
     * -1 means the screen has no title.
     */
    @StringRes
    open fun title(): Int = -1

    /**
     * The view made by onCreateView; throws before it exists or after it is destroyed.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * Null or empty uri loads nothing. withPreload shows the preload background while loading.
     */
    fun loadImage(imageView: ImageView?, uri: String?, withPreload: Boolean = true) {
        if (imageView == null || uri.isNullOrEmpty()) return
        val request = GlideApp.with(imageView).load(Utils.configureImageUrl(uri))
        if (withPreload) request.placeholder(R.drawable.preload_bg)
        request.into(imageView)
    }

    fun ImageView.loadImage(uri: String?) = this@BaseFragment.loadImage(this, uri)

    /** An EventItem's title is its author's name; the event's title is its description. */
    fun share(event: EventItem) = shareText(event.description, event.date, event.location)

    fun share(event: FeedEventItem) = shareText(event.titleText, event.date, event.location)

    fun share(detailEvent: Event?) = shareText(detailEvent?.title, detailEvent?.description)

    /**
     * Offers the non-empty lines as plain text to any app that can send it.
     */
    private fun shareText(vararg lines: String?) {
        val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, lines.filterNot { it.isNullOrEmpty() }.joinToString("\n"))
        startActivity(Intent.createChooser(intent, null))
    }

    override fun onBack() {
        activity?.onBackPressed()
    }

    /**
     * Back to the registration screen, which clears the saved sign-in.
     */
    override fun logout() {
        activity?.let {
            RegistrationRouterActivity.start(it)
            it.finish()
        }
    }

    override fun showProgress(show: Boolean) {
        fragmentManager?.let { ProgressDialog.builder(it).run { if (show) show() else hide() } }
    }

    override fun showEmptyError() {
    }

    override fun showError(message: String) {
        showAlert(getString(R.string.error), message)
    }

    override fun showNotPermitted() {
        showError(getString(R.string.not_permitted))
    }

    /**
     * Each error goes to the text field whose id names its field (e.g. "email" on registrationEditTextEmail);
     * the others are shown in a dialog.
     */
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val onFields = errors.filter { error -> field(view, error.fieldName)?.apply { this.error = error.message } != null }
        if (onFields.size < errors.size || errors.isEmpty()) {
            showError((errors - onFields).mapNotNull { it.message }.joinToString("\n").ifEmpty { message })
        }
    }

    private fun field(view: View?, name: String?): EditText? = when {
        view == null || name.isNullOrEmpty() -> null
        view is EditText && runCatching { resources.getResourceEntryName(view.id) }.getOrNull()?.contains(name, true) == true -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { field(view.getChildAt(it), name) }.firstOrNull()
        else -> null
    }

    override fun showDialog(title: String, message: String?, positiveText: String?, negativeText: String?,
                            positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {
        fragmentManager?.let {
            PopupDialog.builder(it).setTitle(title).setText(message)
                    .setPositiveText(positiveText ?: getString(R.string.yes))
                    .setNegativeText(negativeText ?: getString(R.string.no))
                    .setPositiveClickListener { positiveClick?.invoke() }
                    .setNegativeClickListener { negativeClick?.invoke() }
                    .show()
        }
    }

    override fun showAlert(title: String, message: String) {
        fragmentManager?.let {
            PopupDialog.builder(it).setTitle(title).setText(message).setPositiveText(getString(R.string.ok))
                    .hideNegativeButton().show()
        }
    }

    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        fragmentManager?.let { BottomSheetDialog.builder(it).setItems(items).setTitle(title).setListener(itemClickListener).show() }
    }

    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val now = Calendar.getInstance()
        DatePickerDialog.newInstance(callback, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
                .show(fragmentManager, "DatePickerDialog")
    }

    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val now = Calendar.getInstance()
        GridTimePickerDialog.newInstance(callback, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), is24HourMode)
                .show(fragmentManager, "TimePickerDialog")
    }

    private var onPickListener: ((Uri) -> Unit)? = null

    /**
     * Opens the gallery; the picked image's uri comes back to the listener.
     */
    override fun showImagePicker(onPickListener: (resultUri: Uri) -> Unit) {
        this.onPickListener = onPickListener
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Constants.RC_HANDLE_GALLERY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.RC_HANDLE_GALLERY && resultCode == Activity.RESULT_OK) {
            data?.data?.let { onPickListener?.invoke(it) }
        }
    }
}
