/*
 * Implements PaymentSourceView as a Moxy view state, which the presenter calls in place of the
 * real view. Each override wraps its arguments in a matching inner ViewCommand and passes it to
 * mViewCommands.beforeApply. It then calls the same method directly on every view in mViews and
 * finishes with afterApply. Every command here uses SkipStrategy, which stores nothing in the
 * command queue. So a call made while no view is attached is lost, and a view that attaches later
 * receives none of the earlier calls.
 */
package com.dravofen.streetvoice.screens.payment.router

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * Inherits from MvpViewState both mViews, the set of currently attached views, and mViewCommands,
 * the queue whose per-command strategy decides what is kept for replay.
 */
class `PaymentSourceView$$State` : MvpViewState<PaymentSourceView>(), PaymentSourceView {
    override fun showEventScreen() {
        val command: ViewCommand<PaymentSourceView> = ShowEventScreenCommand()
        // beforeApply runs before any view reacts, so the strategy can update the queue first;
        // SkipStrategy leaves the queue unchanged.
        mViewCommands.beforeApply(command)

        // With no attached view the method returns before afterApply; since nothing was queued,
        // the call has no effect at all.
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        // Views are called directly rather than through command.apply; both paths invoke the same
        // view method, so each attached view gets exactly one call.
        for (view in mViews!!) {
            view.showEventScreen()
        }

        // afterApply lets the strategy prune the queue after delivery; under SkipStrategy this
        // step changes nothing either.
        mViewCommands.afterApply(command);
    }

    /**
     * Same flow as showEventScreen: it is delivered only to views attached right now and dropped
     * otherwise.
     */
    override fun showMissionScreen() {
        val command: ViewCommand<PaymentSourceView> = ShowMissionScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showMissionScreen()
        }

        mViewCommands.afterApply(command);
    }

    override fun showPaymentScreen() {
        val command: ViewCommand<PaymentSourceView> = ShowPaymentScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showPaymentScreen()
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Has no arguments. The "showEventScreen" string is the command tag that strategies use to
     * tell commands apart, and apply repeats the call on a single view.
     */
    inner class ShowEventScreenCommand : ViewCommand<PaymentSourceView>(
        "showEventScreen",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentSourceView) {
            view.showEventScreen()
        }

    }

    inner class ShowMissionScreenCommand : ViewCommand<PaymentSourceView>(
        "showMissionScreen",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentSourceView) {
            view.showMissionScreen()
        }

    }

    inner class ShowPaymentScreenCommand : ViewCommand<PaymentSourceView>(
        "showPaymentScreen",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentSourceView) {
            view.showPaymentScreen()
        }

    }

    /**
     * Progress is not retained: a view that attaches after showProgress(true) is not told about it
     * and only reacts to the next call.
     */
    override fun showProgress(show: Boolean) {
        val command: ViewCommand<PaymentSourceView> = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showProgress(show)
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Keeps show so apply repeats the exact value; calling true and then false produces two
     * separate commands, neither of them stored.
     */
    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<PaymentSourceView>(
        "showProgress",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentSourceView) {
            view.showProgress(show)
        }

    }

    /**
     * An error raised while no view is attached is discarded, so it is never shown once a view
     * returns.
     */
    override fun showError(message: String) {
        val command: ViewCommand<PaymentSourceView> = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showError(message)
        }

        mViewCommands.afterApply(command);
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<PaymentSourceView>(
        "showError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentSourceView) {
            view.showError(message)
        }

    }

    /**
     * Title and message are forwarded together in one call per attached view.
     */
    override fun showAlert(title: String, message: String) {
        val command: ViewCommand<PaymentSourceView> = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showAlert(title, message)
        }

        mViewCommands.afterApply(command);
    }

    inner class ShowAlertCommand(val title: String, val message: String) : ViewCommand<PaymentSourceView>(
        "showAlert",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentSourceView) {
            view.showAlert(title, message)
        }

    }

    /**
     * items is passed by reference, so every view receives the same list object; itemClickListener
     * and title may be null and are forwarded unchanged.
     */
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        val command: ViewCommand<PaymentSourceView> = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showBottomDialog(items, itemClickListener, title)
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The command holds the listener lambda by reference, and with it everything that lambda
     * captured, for as long as the command object exists.
     */
    inner class ShowBottomDialogCommand(
        val items: List<BSItem>,
        val itemClickListener: ((Int) -> Unit)?,
        val title: String?
    ) : ViewCommand<PaymentSourceView>(
        "showBottomDialog",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentSourceView) {
            view.showBottomDialog(items, itemClickListener, title)
        }

    }

    /**
     * The view invokes onPickListener later with the chosen Uri; this class only hands the
     * listener on and never calls it.
     */
    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        val command: ViewCommand<PaymentSourceView> = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showImagePicker(onPickListener)
        }

        mViewCommands.afterApply(command);
    }

    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) : ViewCommand<PaymentSourceView>(
        "showImagePicker",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentSourceView) {
            view.showImagePicker(onPickListener)
        }

    }

    /**
     * callback is the bottom-sheet picker's OnDateSetListener and is forwarded untouched to each
     * attached view.
     */
    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command: ViewCommand<PaymentSourceView> = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showDatePicker(callback)
        }

        mViewCommands.afterApply(command);
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) : ViewCommand<PaymentSourceView>(
        "showDatePicker",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentSourceView) {
            view.showDatePicker(callback)
        }

    }

    /**
     * is24HourMode travels with the callback, so every attached view opens its picker in the same
     * mode.
     */
    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command: ViewCommand<PaymentSourceView> = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showTimePicker(callback, is24HourMode)
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Stores both arguments so that apply can reproduce the call exactly.
     */
    inner class ShowTimePickerCommand(
        val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode:
        Boolean
    ) : ViewCommand<PaymentSourceView>(
        "showTimePicker",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentSourceView) {
            view.showTimePicker(callback, is24HourMode)
        }

    }

    // region Validation Errors
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        // The message and the full errors list go out in one command; an empty errors list is
        // forwarded as is, with no special case here.
        val command: ViewCommand<PaymentSourceView> = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showValidationError(message, errors)
        }

        mViewCommands.afterApply(command);
    }

    inner class ShowValidationErrorCommand(
        val message: String,
        val errors: List<ValidationError>
    ) : ViewCommand<PaymentSourceView>(
        "showValidationError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentSourceView) {
            view.showValidationError(message, errors)
        }

    }

    /**
     * Has no arguments; the view decides what an empty error looks like.
     */
    override fun showEmptyError() {
        val command: ViewCommand<PaymentSourceView> = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showEmptyError()
        }

        mViewCommands.afterApply(command);
    }

    inner class ShowEmptyErrorCommand : ViewCommand<PaymentSourceView>(
        "showEmptyError",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentSourceView) {
            view.showEmptyError()
        }

    }
    // endregion

    override fun showNotPermitted() {
        // Has no arguments and follows the same deliver-or-drop flow as the other methods.
        val command: ViewCommand<PaymentSourceView> = ShowNotPermittedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showNotPermitted()
        }

        mViewCommands.afterApply(command);
    }

    inner class ShowNotPermittedCommand : ViewCommand<PaymentSourceView>(
        "showNotPermitted",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentSourceView) {
            view.showNotPermitted()
        }

    }

    /**
     * Only title is non-null. The two texts and two click handlers may each be null and are passed
     * through as given, so the view decides what a missing button or handler means.
     */
    override fun showDialog(
        title: String,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        positiveClick: (() -> Unit)?,
        negativeClick: (() -> Unit)?
    ) {
        val command: ViewCommand<PaymentSourceView> = ShowDialogCommand(
            title, message, positiveText, negativeText, positiveClick, negativeClick
        )
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The click handlers are stored as lambdas; they run only when the view invokes them, not when
     * the command is created or applied.
     */
    inner class ShowDialogCommand(
        val title: String,
        val message: String?,
        val positiveText: String?,
        val negativeText: String?,
        val positiveClick: (() -> Unit)?,
        val negativeClick: (() -> Unit)?
    ) : ViewCommand<PaymentSourceView>(
        "showDialog",
        SkipStrategy::class.java
    ) {
        override fun apply(view: PaymentSourceView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }

    }

    /**
     * Each attached view receives onBack once; for example, with two views attached it is called
     * twice in total.
     */
    override fun onBack() {
        val command: ViewCommand<PaymentSourceView> = OnBackCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.onBack()
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The tag "onBack" identifies this command to its strategy.
     */
    inner class OnBackCommand :
        ViewCommand<PaymentSourceView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: PaymentSourceView) {
            view.onBack()
        }
    }

    /**
     * Logout is also dropped if no view is attached at the moment of the call, like every method
     * in this class.
     */
    override fun logout() {
        val command: ViewCommand<PaymentSourceView> = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.logout()
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The tag "logout" identifies this command to its strategy.
     */
    inner class LogoutCommand :
        ViewCommand<PaymentSourceView>("logout", SkipStrategy::class.java) {
        override fun apply(view: PaymentSourceView) {
            view.logout()
        }
    }
}
