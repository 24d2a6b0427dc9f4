/*
 * Buffers the calls a presenter makes on the search screen view and forwards them to every
 * attached view, following the Moxy view-state pattern. Each override wraps its arguments in a
 * matching inner command, passes it to the inherited command queue's beforeApply, calls the same
 * method on each view in mViews, then calls afterApply. The search command uses
 * AddToEndSingleStrategy, so it stays queued and a view that attaches later has the newest query
 * replayed through apply. Every other command uses SkipStrategy, so it reaches only views attached
 * at the moment of the call.
 */
package com.dravofen.streetvoice.screens.search.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

class `SearchView$$State` : MvpViewState<SearchView>(), SearchView {

    /**
     * apply reissues the stored query to a view attached after the original call; when a newer
     * SearchCommand is queued, the strategy drops the older one.
     */
    inner class SearchCommand(val query: String) : ViewCommand<SearchView>("search", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.search(query)
        }
    }

    /**
     * The tag string matches the view method name, and SkipStrategy means a progress state set
     * while no view is attached is not restored later.
     */
    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<SearchView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showProgress(show)
        }
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<SearchView>("showError", SkipStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showError(message)
        }
    }

    inner class ShowAlertCommand(val title: String,
                                 val message: String) : ViewCommand<SearchView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showAlert(title, message)
        }
    }

    /**
     * Holds the items, the nullable listener lambda and the nullable title exactly as given, and
     * only passes them through.
     */
    inner class ShowBottomDialogCommand(val items: List<BSItem>,
                                        val itemClickListener: ((position: Int) -> Unit)?,
                                        val title: String?) : ViewCommand<SearchView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) : ViewCommand<SearchView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showImagePicker(onPickListener)
        }
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) : ViewCommand<SearchView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showDatePicker(callback)
        }
    }

    /**
     * The listener and the 24-hour flag are stored together so apply repeats the exact original
     * call.
     */
    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener,
                                      val is24HourMode: Boolean) : ViewCommand<SearchView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    inner class ShowValidationErrorCommand(val message: String,
                                           val errors: List<ValidationError>) : ViewCommand<SearchView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showValidationError(message, errors)
        }
    }

    /**
     * Has no arguments, but a new instance is still made for each call because the queue works
     * with command objects.
     */
    inner class ShowEmptyErrorCommand : ViewCommand<SearchView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showEmptyError()
        }
    }

    inner class ShowNotPermittedCommand : ViewCommand<SearchView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showNotPermitted()
        }
    }

    /**
     * Keeps all six arguments, including the nullable texts and click lambdas, unchanged.
     */
    inner class ShowDialogCommand(val title: String,
                                  val message: String?,
                                  val positiveText: String?,
                                  val negativeText: String?,
                                  val positiveClick: (() -> Unit)?,
                                  val negativeClick: (() -> Unit)?) : ViewCommand<SearchView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    /**
     * A back or logout issued while no view is attached is discarded, not deferred, since
     * SkipStrategy does not queue it.
     */
    inner class OnBackCommand : ViewCommand<SearchView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.onBack()
        }
    }

    inner class LogoutCommand : ViewCommand<SearchView>("logout", SkipStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.logout()
        }
    }

    /**
     * Example: search("rock") and then search("jazz") with no view attached both pass beforeApply
     * and return early, so only the "jazz" command stays queued and the next attached view gets
     * one search("jazz").
     */
    override fun search(query: String) {
        val command = SearchCommand(query)
        // beforeApply runs before the empty check so the strategy records the command even when no
        // view is there to receive it.
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, so the strategy's after-step runs only once at least
        // one view has been called.
        if (mViews.isNullOrEmpty()) {
            return
        }

        // Each attached view gets the same query; with two views, both run search in the set's
        // iteration order.
        mViews.forEach {
            it.search(query)
        }

        // afterApply comes last so the strategy sees the command only after all views have handled
        // it.
        mViewCommands.afterApply(command)
    }

    /**
     * Example: showProgress(true) with no view attached is dropped, so a view that attaches
     * afterwards starts without that progress state.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The message goes to each attached view in one pass, and nothing is kept for views that
     * attach later.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showError(message)
        }

        mViewCommands.afterApply(command)
    }

    override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showAlert(title, message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * items may be empty, and the listener or title may be null; these are forwarded without
     * checks, leaving such cases to each view.
     */
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((position: Int) -> Unit)?, title: String?) {
        val command = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showBottomDialog(items, itemClickListener, title)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * If two views are attached, both receive the same onPickListener, so the lambda may be
     * invoked once per view.
     */
    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        val command = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showImagePicker(onPickListener)
        }

        mViewCommands.afterApply(command)
    }

    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showDatePicker(callback)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * is24HourMode is passed through as given; this class makes no choice about the time format.
     */
    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showTimePicker(callback, is24HourMode)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The errors list is handed to each view by reference along with the message, and an empty
     * list is forwarded like any other.
     */
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showValidationError(message, errors)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Takes no data, yet still builds a fresh command so beforeApply and afterApply see each call.
     */
    override fun showEmptyError() {
        val command = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showEmptyError()
        }

        mViewCommands.afterApply(command)
    }

    override fun showNotPermitted() {
        val command = ShowNotPermittedCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showNotPermitted()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A null message, button text or click handler is forwarded as null; how the dialog looks in
     * those cases is decided by the view.
     */
    override fun showDialog(title: String, message: String?, positiveText: String?, negativeText: String?, positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {
        val command = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * onBack reaches only the views attached right now; with none attached the call has no effect.
     */
    override fun onBack() {
        val command = OnBackCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.onBack()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * With no attached view, logout returns before afterApply and is never replayed, because
     * SkipStrategy keeps no copy of it.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.logout()
        }

        mViewCommands.afterApply(command)
    }
}
