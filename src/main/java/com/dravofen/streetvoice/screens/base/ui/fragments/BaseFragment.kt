package com.dravofen.streetvoice.screens.base.ui.fragments

import android.content.Intent
import android.net.Uri
import android.support.annotation.StringRes
import android.view.View
import android.widget.ImageView
import com.arellomobile.mvp.MvpAppCompatFragment
import com.dravofen.streetvoice.GlideApp
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.base.ui.activity.BaseActivity
import com.dravofen.streetvoice.screens.base.ui.view.BaseView
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.dravofen.streetvoice.screens.events.models.EventItem
import com.dravofen.streetvoice.screens.profile.models.FeedEventItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * A screen shown by a BaseActivity. The BaseView commands are handed on to that activity, so a
 * fragment overrides only those it shows itself.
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

    private val baseActivity: BaseActivity?
        get() = activity as? BaseActivity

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

    fun share(event: EventItem) = shareText(event.titleText, event.date, event.location)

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
        baseActivity?.onBack()
    }

    override fun logout() {
        baseActivity?.logout()
    }

    override fun showProgress(show: Boolean) {
        baseActivity?.showProgress(show)
    }

    override fun showEmptyError() {
        baseActivity?.showEmptyError()
    }

    override fun showError(message: String) {
        baseActivity?.showError(message)
    }

    override fun showNotPermitted() {
        baseActivity?.showNotPermitted()
    }

    override fun showValidationError(message: String, errors: List<ValidationError>) {
        baseActivity?.showValidationError(message, errors)
    }

    override fun showDialog(title: String, message: String?, positiveText: String?, negativeText: String?,
                            positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {
        baseActivity?.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
    }

    override fun showAlert(title: String, message: String) {
        baseActivity?.showAlert(title, message)
    }

    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        baseActivity?.showBottomDialog(items, itemClickListener, title)
    }

    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        baseActivity?.showDatePicker(callback)
    }

    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        baseActivity?.showTimePicker(callback, is24HourMode)
    }

    override fun showImagePicker(onPickListener: (resultUri: Uri) -> Unit) {
        baseActivity?.showImagePicker(onPickListener)
    }
}
