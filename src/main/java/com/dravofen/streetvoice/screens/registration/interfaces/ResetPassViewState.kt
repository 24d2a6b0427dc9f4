/*
 * Relays every ResetPassView call to the attached views through Moxy's view state. Each override
 * wraps its arguments in a matching inner command, passes it to the shared mViewCommands queue
 * with beforeApply, forwards the call to each view in mViews, then calls afterApply. Each inner
 * command stores one call's arguments, a tag naming the method and a strategy class, and can
 * replay the call through apply. Every command here uses SkipStrategy, so Moxy stores none of them
 * for replay. A view that attaches later never receives these calls.
 */
package com.dravofen.streetvoice.screens.registration.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

// The class name is the one Moxy looks up for ResetPassView's view state.
class `ResetPassView$$State` : MvpViewState<ResetPassView>(), ResetPassView {

    /**
     * The same command object goes to both beforeApply and afterApply, so the queue's strategy
     * sees one command from start to finish.
     */
    override fun showLogin() {
        val viewCommand = ShowLoginCommand()
        mViewCommands.beforeApply(viewCommand)

        // With no attached views the method returns here, so afterApply is skipped and the call is
        // dropped rather than deferred.
        if (mViews.isNullOrEmpty()) {
            return
        }

        // Views get the call directly with the original arguments, and the command's apply is not
        // used on this path.
        mViews.forEach {
            it.showLogin()
        }

        // afterApply runs only after every view has handled the call, so it follows delivery.
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Since this uses SkipStrategy, a view that attaches after showProgress(true) is not told that
     * progress is showing.
     */
    override fun showProgress(show: Boolean) {
        val viewCommand = ShowProgressCommand(show)
        mViewCommands.beforeApply(viewCommand)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showProgress(show)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The message string is forwarded unchanged, and a view that is not attached misses the error
     * entirely.
     */
    override fun showError(message: String) {
        val viewCommand = ShowErrorCommand(message)
        mViewCommands.beforeApply(viewCommand)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showError(message)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Title and message stay in argument order through the command and the forwarded call.
     */
    override fun showAlert(title: String, message: String) {
        val viewCommand = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(viewCommand)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showAlert(title, message)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * A null itemClickListener or title is stored and forwarded as null, and the same listener
     * lambda reaches every attached view.
     */
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        val viewCommand = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(viewCommand)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showBottomDialog(items, itemClickListener, title)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * onPickListener reaches each attached view unwrapped, so the views decide when it runs with
     * the picked Uri.
     */
    override fun showImagePicker(onPickListener: (resultUri: Uri) -> Unit) {
        val viewCommand = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(viewCommand)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showImagePicker(onPickListener)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The date callback is stored in the command and passed unchanged to every view.
     */
    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val viewCommand = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(viewCommand)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showDatePicker(callback)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * is24HourMode travels alongside the time callback, so each view receives both values
     * together.
     */
    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val viewCommand = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(viewCommand)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showTimePicker(callback, is24HourMode)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The errors list is forwarded as given, so an empty list reaches the views as an empty list.
     */
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val viewCommand = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(viewCommand)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showValidationError(message, errors)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Takes no arguments, so the command only records that the call happened.
     */
    override fun showEmptyError() {
        val viewCommand = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showEmptyError()
        }

        mViewCommands.afterApply(viewCommand)
    }

    override fun showNotPermitted() {
        val viewCommand = ShowNotPermittedCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showNotPermitted()
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Only title is non-null. Message, button texts and click handlers may all be null and are
     * forwarded as null.
     */
    override fun showDialog(title: String, message: String?, positiveText: String?, negativeText: String?,
                            positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {
        val viewCommand = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(viewCommand)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Back navigation is forwarded only to views attached at call time, and it is not queued for
     * later.
     */
    override fun onBack() {
        val viewCommand = OnBackCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.onBack()
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * logout follows the same skip-and-forward pattern, so a detached screen misses it.
     */
    override fun logout() {
        val viewCommand = LogoutCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews.isNullOrEmpty()) {
            return
        }

        mViews.forEach {
            it.logout()
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The tag string matches the method name, and apply repeats the call on the view it is given.
     */
    inner class ShowLoginCommand : ViewCommand<ResetPassView>("showLogin", SkipStrategy::class.java) {
        override fun apply(mvpView: ResetPassView) {
            mvpView.showLogin()
        }
    }

    /**
     * Keeps the show flag so apply can replay the same visibility state.
     */
    inner class ShowProgressCommand(val show: Boolean)
        : ViewCommand<ResetPassView>("showProgress", SkipStrategy::class.java) {

        override fun apply(mvpView: ResetPassView) {
            mvpView.showProgress(show)
        }
    }

    /**
     * Holds the message so apply passes the identical text to the view.
     */
    inner class ShowErrorCommand(val message: String)
        : ViewCommand<ResetPassView>("showError", SkipStrategy::class.java) {

        override fun apply(mvpView: ResetPassView) {
            mvpView.showError(message)
        }
    }

    /**
     * Stores title and message as separate fields, in the same order the view method expects.
     */
    inner class ShowAlertCommand(val title: String, val message: String)
        : ViewCommand<ResetPassView>("showAlert", SkipStrategy::class.java) {

        override fun apply(mvpView: ResetPassView) {
            mvpView.showAlert(title, message)
        }
    }

    /**
     * Nullable fields keep the interface's nullability, so replay passes nulls through.
     */
    inner class ShowBottomDialogCommand(val items: List<BSItem>, val itemClickListener: ((Int) -> Unit)?,
                                        val title: String?)
        : ViewCommand<ResetPassView>("showBottomDialog", SkipStrategy::class.java) {

        override fun apply(mvpView: ResetPassView) {
            mvpView.showBottomDialog(items, itemClickListener, title)
        }
    }

    /**
     * Stores the pick listener so apply hands the same function to the view.
     */
    inner class ShowImagePickerCommand(val onPickListener: ((resultUri: Uri) -> Unit))
        : ViewCommand<ResetPassView>("showImagePicker", SkipStrategy::class.java) {

        override fun apply(mvpView: ResetPassView) {
            mvpView.showImagePicker(onPickListener)
        }
    }

    /**
     * Holds the date-set listener for replay through apply.
     */
    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener)
        : ViewCommand<ResetPassView>("showDatePicker", SkipStrategy::class.java) {

        override fun apply(mvpView: ResetPassView) {
            mvpView.showDatePicker(callback)
        }
    }

    /**
     * Both fields are needed because showTimePicker takes the callback and the mode flag together.
     */
    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener,
                                      val is24HourMode: Boolean)
        : ViewCommand<ResetPassView>("showTimePicker", SkipStrategy::class.java) {

        override fun apply(mvpView: ResetPassView) {
            mvpView.showTimePicker(callback, is24HourMode)
        }
    }

    /**
     * Keeps the message and the error list together, because the view method needs both.
     */
    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>)
        : ViewCommand<ResetPassView>("showValidationError", SkipStrategy::class.java) {

        override fun apply(mvpView: ResetPassView) {
            mvpView.showValidationError(message, errors)
        }
    }

    /**
     * Has no fields, so each instance replays the same argument-free call.
     */
    inner class ShowEmptyErrorCommand
        : ViewCommand<ResetPassView>("showEmptyError", SkipStrategy::class.java) {

        override fun apply(mvpView: ResetPassView) {
            mvpView.showEmptyError()
        }
    }

    /**
     * Like ShowEmptyErrorCommand, it carries no data and only replays the call.
     */
    inner class ShowNotPermittedCommand
        : ViewCommand<ResetPassView>("showNotPermitted", SkipStrategy::class.java) {

        override fun apply(mvpView: ResetPassView) {
            mvpView.showNotPermitted()
        }
    }

    /**
     * Mirrors the six dialog parameters field for field, so apply can rebuild the exact call.
     */
    inner class ShowDialogCommand(val title: String, val message: String?, val positiveText: String?,
                                  val negativeText: String?, val positiveClick: (() -> Unit)?,
                                  val negativeClick: (() -> Unit)?)
        : ViewCommand<ResetPassView>("showDialog", SkipStrategy::class.java) {

        override fun apply(mvpView: ResetPassView) {
            mvpView.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    /**
     * Replays onBack on the given view, and its tag is "onBack".
     */
    inner class OnBackCommand
        : ViewCommand<ResetPassView>("onBack", SkipStrategy::class.java) {

        override fun apply(mvpView: ResetPassView) {
            mvpView.onBack()
        }
    }

    /**
     * Replays logout, tagged "logout" and using SkipStrategy like every command in this class.
     */
    inner class LogoutCommand
        : ViewCommand<ResetPassView>("logout", SkipStrategy::class.java) {

        override fun apply(mvpView: ResetPassView) {
            mvpView.logout()
        }
    }
}
