/*
 * Stands between FullScreenImagePresenter and its attached views. Every view method the presenter
 * calls on viewState becomes a command, is offered to the command queue and is then forwarded to
 * each attached view. A command's strategy decides whether it is kept for replay. ShowImageCommand
 * uses AddToEndStrategy, so a view that attaches later still gets the image. Every other command
 * uses SkipStrategy and reaches only the views attached at the time of the call. mViews and
 * mViewCommands come from MvpViewState and are shared by all these methods.
 */
package com.dravofen.streetvoice.screens.full_screen

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

class `FullScreenImageView$$State` : MvpViewState<FullScreenImageView>(), FullScreenImageView {

    /**
     * Example: if showImage("a") is called while no fragment is attached, the command is stored
     * and the loop is skipped. When the fragment attaches, MvpViewState replays the stored
     * command, so the fragment still receives "a".
     */
    override fun showImage(url: String?) {
        val command = ShowImageCommand(url)
        // This must run before forwarding, even when no view is attached, because this is where
        // the strategy stores or ignores the command.
        this.mViewCommands.beforeApply(command)
        // The labeled run lets the early return below leave only this block rather than the whole
        // method.
        run viewCommands@{
            this@`FullScreenImageView$$State`.mViews.let {
                // With a null or empty view set nothing is forwarded and afterApply is skipped.
                // Only what beforeApply stored survives.
                if (it == null || it.isEmpty()) return@viewCommands
            }
            // mViews was checked just above to be non-null and non-empty, so the !! holds. Each
            // attached view gets the same url.
            this@`FullScreenImageView$$State`.mViews!!.forEach { it.showImage(url) }
            // Called only after every attached view has handled the call, so the strategy sees the
            // delivered command.
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * Under SkipStrategy, a progress toggle sent with no view attached is lost; a view attaching
     * later keeps its own progress state.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        this.mViewCommands.beforeApply(command)
        run viewCommands@{
            this@`FullScreenImageView$$State`.mViews.let {
                if (it == null || it.isEmpty()) return@viewCommands
            }
            this@`FullScreenImageView$$State`.mViews!!.forEach { it.showProgress(show) }
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * Same flow as showImage, but the message reaches only the views attached right now and is
     * never replayed.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        this.mViewCommands.beforeApply(command)
        run viewCommands@{
            this@`FullScreenImageView$$State`.mViews.let {
                if (it == null || it.isEmpty()) return@viewCommands
            }
            this@`FullScreenImageView$$State`.mViews!!.forEach { it.showError(message) }
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * Title and message go unchanged to every attached view. With no view attached the alert is
     * dropped.
     */
    override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title, message)
        this.mViewCommands.beforeApply(command)
        run viewCommands@{
            this@`FullScreenImageView$$State`.mViews.let {
                if (it == null || it.isEmpty()) return@viewCommands
            }
            this@`FullScreenImageView$$State`.mViews!!.forEach { it.showAlert(title, message) }
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * The click listener lambda is passed by reference to each view, so with several attached
     * views, taps in any of their dialogs call the same listener.
     */
    override fun showBottomDialog(
        items: List<BSItem>,
        itemClickListener: ((position: Int) -> Unit)?,
        title: String?
    ) {
        val command = ShowBottomDialogCommand(items, itemClickListener, title)
        this.mViewCommands.beforeApply(command)
        run viewCommands@{
            this@`FullScreenImageView$$State`.mViews.let {
                if (it == null || it.isEmpty()) return@viewCommands
            }
            this@`FullScreenImageView$$State`.mViews!!.forEach {
                it.showBottomDialog(
                    items,
                    itemClickListener,
                    title
                )
            }
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * The pick callback is handed to every attached view. If none is attached, no picker opens and
     * the callback is never called.
     */
    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        val command = ShowImagePickerCommand(onPickListener)
        this.mViewCommands.beforeApply(command)
        run viewCommands@{
            this@`FullScreenImageView$$State`.mViews.let {
                if (it == null || it.isEmpty()) return@viewCommands
            }
            this@`FullScreenImageView$$State`.mViews!!.forEach { it.showImagePicker(onPickListener) }
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * The date listener is not stored for replay, so a picker requested before attachment never
     * appears.
     */
    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback)
        this.mViewCommands.beforeApply(command)
        run viewCommands@{
            this@`FullScreenImageView$$State`.mViews.let {
                if (it == null || it.isEmpty()) return@viewCommands
            }
            this@`FullScreenImageView$$State`.mViews!!.forEach { it.showDatePicker(callback) }
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * is24HourMode travels with the callback, so every view opens its picker in the same mode.
     */
    override fun showTimePicker(
        callback: BottomSheetTimePickerDialog.OnTimeSetListener,
        is24HourMode: Boolean
    ) {
        val command = ShowTimePickerCommand(callback, is24HourMode)
        this.mViewCommands.beforeApply(command)
        run viewCommands@{
            this@`FullScreenImageView$$State`.mViews.let {
                if (it == null || it.isEmpty()) return@viewCommands
            }
            this@`FullScreenImageView$$State`.mViews!!.forEach {
                it.showTimePicker(
                    callback,
                    is24HourMode
                )
            }
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * The message and the ValidationError list are forwarded together, and the same list instance
     * goes to each view.
     */
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        this.mViewCommands.beforeApply(command)
        run viewCommands@{
            this@`FullScreenImageView$$State`.mViews.let {
                if (it == null || it.isEmpty()) return@viewCommands
            }
            this@`FullScreenImageView$$State`.mViews!!.forEach { it.showValidationError(message, errors) }
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * A call without arguments that follows the same check-forward-afterApply order as the others.
     */
    override fun showEmptyError() {
        val command = ShowEmptyErrorCommand()
        this.mViewCommands.beforeApply(command)
        run viewCommands@{
            this@`FullScreenImageView$$State`.mViews.let {
                if (it == null || it.isEmpty()) return@viewCommands
            }
            this@`FullScreenImageView$$State`.mViews!!.forEach { it.showEmptyError() }
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * Reaches only views attached at call time, like every method here except showImage.
     */
    override fun showNotPermitted() {
        val command = ShowNotPermittedCommand()
        this.mViewCommands.beforeApply(command)
        run viewCommands@{
            this@`FullScreenImageView$$State`.mViews.let {
                if (it == null || it.isEmpty()) return@viewCommands
            }
            this@`FullScreenImageView$$State`.mViews!!.forEach { it.showNotPermitted() }
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * All six arguments, including the nullable click lambdas, are captured in the command and
     * forwarded unchanged.
     */
    override fun showDialog(
        title: String,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        positiveClick: (() -> Unit)?,
        negativeClick: (() -> Unit)?
    ) {
        val command = ShowDialogCommand(
            title,
            message,
            positiveText,
            negativeText,
            positiveClick,
            negativeClick
        )
        this.mViewCommands.beforeApply(command)
        run viewCommands@{
            this@`FullScreenImageView$$State`.mViews.let {
                if (it == null || it.isEmpty()) return@viewCommands
            }
            this@`FullScreenImageView$$State`.mViews!!.forEach {
                it.showDialog(
                    title,
                    message,
                    positiveText,
                    negativeText,
                    positiveClick,
                    negativeClick
                )
            }
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * Forwarded at once and never replayed, so a later view does not receive a back action.
     */
    override fun onBack() {
        val command = OnBackCommand()
        this.mViewCommands.beforeApply(command)
        run viewCommands@{
            this@`FullScreenImageView$$State`.mViews.let {
                if (it == null || it.isEmpty()) return@viewCommands
            }
            this@`FullScreenImageView$$State`.mViews!!.forEach { it.onBack() }
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * Not stored, so logout reaches only views attached when it is called.
     */
    override fun logout() {
        val command = LogoutCommand()
        this.mViewCommands.beforeApply(command)
        run viewCommands@{
            this@`FullScreenImageView$$State`.mViews.let {
                if (it == null || it.isEmpty()) return@viewCommands
            }
            this@`FullScreenImageView$$State`.mViews!!.forEach { it.logout() }
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * Replays logout on one view. The tag "logout" names this command in the queue.
     */
    inner class LogoutCommand :
        ViewCommand<FullScreenImageView>("logout", SkipStrategy::class.java) {

        override fun apply(mvpView: FullScreenImageView) {
            mvpView.logout()
        }
    }

    /**
     * Command wrapper for onBack, tagged "onBack".
     */
    inner class OnBackCommand :
        ViewCommand<FullScreenImageView>("onBack", SkipStrategy::class.java) {

        override fun apply(mvpView: FullScreenImageView) {
            mvpView.onBack()
        }
    }

    /**
     * Keeps all six dialog arguments so apply can pass them to a view exactly as they were given.
     */
    inner class ShowDialogCommand(
        val title: String,
        val message: String?,
        val positiveText: String?,
        val negativeText: String?,
        val positiveClick: (() -> Unit)?,
        val negativeClick: (() -> Unit)?
    ) : ViewCommand<FullScreenImageView>("showDialog", SkipStrategy::class.java) {

        override fun apply(mvpView: FullScreenImageView) {
            mvpView.showDialog(
                title,
                message,
                positiveText,
                negativeText,
                positiveClick,
                negativeClick
            )
        }
    }

    /**
     * Command wrapper for showNotPermitted, with no arguments to keep.
     */
    inner class ShowNotPermittedCommand :
        ViewCommand<FullScreenImageView>("showNotPermitted", SkipStrategy::class.java) {

        override fun apply(mvpView: FullScreenImageView) {
            mvpView.showNotPermitted()
        }
    }

    /**
     * Command wrapper for showEmptyError, with no arguments to keep.
     */
    inner class ShowEmptyErrorCommand :
        ViewCommand<FullScreenImageView>("showEmptyError", SkipStrategy::class.java) {

        override fun apply(mvpView: FullScreenImageView) {
            mvpView.showEmptyError()
        }
    }

    /**
     * Holds the message and the error list for apply.
     */
    inner class ShowValidationErrorCommand(
        val message: String,
        val errors: List<ValidationError>
    ) : ViewCommand<FullScreenImageView>("showValidationError", SkipStrategy::class.java) {

        override fun apply(mvpView: FullScreenImageView) {
            mvpView.showValidationError(message, errors)
        }
    }

    /**
     * Holds the time listener and the 24-hour flag for apply.
     */
    inner class ShowTimePickerCommand(
        val callback: BottomSheetTimePickerDialog.OnTimeSetListener,
        val is24HourMode: Boolean
    ) : ViewCommand<FullScreenImageView>("showTimePicker", SkipStrategy::class.java) {

        override fun apply(mvpView: FullScreenImageView) {
            mvpView.showTimePicker(callback, is24HourMode)
        }
    }

    /**
     * Holds the date listener for apply.
     */
    inner class ShowDatePickerCommand(
        val callback: DatePickerDialog.OnDateSetListener
    ) : ViewCommand<FullScreenImageView>("showDatePicker", SkipStrategy::class.java) {

        override fun apply(mvpView: FullScreenImageView) {
            mvpView.showDatePicker(callback)
        }
    }

    /**
     * Holds the image-pick callback for apply.
     */
    inner class ShowImagePickerCommand(
        val onPickListener: ((result: Uri) -> Unit)
    ) : ViewCommand<FullScreenImageView>("showImagePicker", SkipStrategy::class.java) {

        override fun apply(mvpView: FullScreenImageView) {
            mvpView.showImagePicker(onPickListener)
        }
    }

    /**
     * Holds the sheet items, the optional click listener and the optional title.
     */
    inner class ShowBottomDialogCommand(
        val items: List<BSItem>,
        val itemClickListener: ((position: Int) -> Unit)?,
        val title: String?
    ) : ViewCommand<FullScreenImageView>("showBottomDialog", SkipStrategy::class.java) {

        override fun apply(mvpView: FullScreenImageView) {
            mvpView.showBottomDialog(items, itemClickListener, title)
        }
    }

    /**
     * Holds the alert title and message.
     */
    inner class ShowAlertCommand(
        val title: String,
        val message: String
    ) : ViewCommand<FullScreenImageView>("showAlert", SkipStrategy::class.java) {

        override fun apply(mvpView: FullScreenImageView) {
            mvpView.showAlert(title, message)
        }
    }

    /**
     * Holds the error message for apply.
     */
    inner class ShowErrorCommand(
        val message: String
    ) : ViewCommand<FullScreenImageView>("showError", SkipStrategy::class.java) {

        override fun apply(mvpView: FullScreenImageView) {
            mvpView.showError(message)
        }
    }

    /**
     * Holds the progress flag for apply.
     */
    inner class ShowProgressCommand(
        val show: Boolean
    ) : ViewCommand<FullScreenImageView>("showProgress", SkipStrategy::class.java) {

        override fun apply(mvpView: FullScreenImageView) {
            mvpView.showProgress(show)
        }
    }

    /**
     * This is the only command its strategy keeps in the queue. MvpViewState calls apply when it
     * replays the command to a newly attached view, which is how the image survives the view being
     * recreated.
     */
    inner class ShowImageCommand(
        val url: String?
    ) : ViewCommand<FullScreenImageView>("showImage", AddToEndStrategy::class.java) {

        override fun apply(mvpView: FullScreenImageView) {
            mvpView.showImage(url)
        }
    }
}
