/*
 * Buffers the calls a presenter makes on ProfileSettingsView and hands each one to the views that
 * are attached. Each method wraps its arguments in a matching inner command and passes it to the
 * command queue's beforeApply. It then calls the same method on every attached view and finally
 * calls afterApply. The queue and the set of attached views come from MvpViewState and are shared
 * by all methods. That order has to hold because a strategy may add the command in the first step
 * and remove it in the last.
 */
package com.dravofen.streetvoice.screens.profile.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * Records each call as a command and forwards it to every attached view. The command's strategy
 * decides whether it is kept for views that attach later. Only deleteAccount uses
 * OneExecutionStateStrategy. All others use SkipStrategy and have no effect when no view is
 * attached.
 */
open class `ProfileSettingsView$$State` : MvpViewState<ProfileSettingsView>(), ProfileSettingsView {

    /**
     * Nothing is kept for this command, so neither a true nor a false sent while no view is
     * attached reaches a view that attaches later. For example, showProgress(false) issued during
     * a detach is lost.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        // beforeApply runs before the check for views, so the strategy sees every command even
        // when no one receives it.
        mViewCommands.beforeApply(command)

        // Returning here also skips afterApply, so a command the strategy queued stays queued
        // until a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Each view gets a direct method call rather than command.apply. The effect is the same,
        // and all attached views get the identical arguments in one pass.
        for (view in mViews) {
            view.showProgress(show)
        }

        // afterApply runs only after delivery to at least one view. For SkipStrategy commands the
        // queue is left as it was.
        mViewCommands.afterApply(command)
    }

    override fun deleteAccount() {
        val command = DeleteAccountCommand()
        // OneExecutionStateStrategy queues this before the empty check. A deleteAccount issued
        // while detached still reaches the next view to attach, and is dropped once a view has
        // received it, so no later attach runs it again.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.deleteAccount()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The message goes to each attached view as given. If no view is attached, the error is
     * dropped rather than shown later.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(message)
        }

        mViewCommands.afterApply(command)
    }

    override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showAlert(title, message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The listener and title are nullable and are forwarded unchanged, so whatever null means here
     * is decided by the view. The command keeps a reference to the items list and the listener.
     */
    override fun showBottomDialog(
        items: List<BSItem>,
        itemClickListener: ((Int) -> Unit)?,
        title: String?
    ) {
        val command = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showBottomDialog(items, itemClickListener, title)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The pick callback is handed to every attached view. With several views attached, the
     * callback can be invoked by any of them.
     */
    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        val command = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showImagePicker(onPickListener)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The same OnDateSetListener instance goes to each view, and the command stores it alongside.
     */
    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDatePicker(callback)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * is24HourMode is passed through untouched, so the clock format is chosen by the caller, not
     * here.
     */
    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showTimePicker(callback, is24HourMode)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Every attached view receives the same message and the same errors list object that the
     * caller supplied.
     */
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showValidationError(message, errors)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Has no arguments, so the command carries nothing but its tag and strategy.
     */
    override fun showEmptyError() {
        val command =
            ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showEmptyError()
        }

        mViewCommands.afterApply(command)
    }

    override fun showNotPermitted() {
        val command = ShowNotPermittedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showNotPermitted()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The four nullable arguments pass straight through. A null text or click handler is
     * interpreted by the view, not by this state class.
     */
    override fun showDialog(
        title: String,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        positiveClick: (() -> Unit)?,
        negativeClick: (() -> Unit)?
    ) {
        val command =
            ShowDialogCommand(
                title,
                message,
                positiveText,
                negativeText,
                positiveClick,
                negativeClick
            )
        // Same sequence as every other method: the command is offered to the strategy before any
        // view is called.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A back request made while no view is attached is discarded, so a view attaching later does
     * not navigate back.
     */
    override fun onBack() {
        val command = OnBackCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onBack()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Logout uses SkipStrategy. Unlike deleteAccount, a logout issued while detached does not
     * reach a later view.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.logout()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The string given to ViewCommand is the command's tag and the class is its strategy. apply
     * repeats the original call with the stored argument.
     */
    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<ProfileSettingsView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.showProgress(show)
        }
    }

    /**
     * This is the only command here whose strategy keeps it in the queue while no view is
     * attached. Its apply can therefore run on a view during restore rather than at call time.
     */
    inner class DeleteAccountCommand : ViewCommand<ProfileSettingsView>("deleteAccount", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.deleteAccount()
        }
    }

    /**
     * Holds the message so apply can replay the identical showError call.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<ProfileSettingsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.showError(message)
        }
    }

    inner class ShowAlertCommand(val title: String, val message: String) : ViewCommand<ProfileSettingsView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.showAlert(title, message)
        }
    }

    /**
     * Stores all three arguments as read-only properties, including the nullable listener and
     * title, for apply to pass on as received.
     */
    inner class ShowBottomDialogCommand(
        val items: List<BSItem>,
        val itemClickListener: ((Int) -> Unit)?,
        val title: String?
    ) : ViewCommand<ProfileSettingsView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    /**
     * Keeps a reference to the pick lambda for as long as the command itself is held.
     */
    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) : ViewCommand<ProfileSettingsView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.showImagePicker(onPickListener)
        }
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) : ViewCommand<ProfileSettingsView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.showDatePicker(callback)
        }
    }

    /**
     * Stores both the listener and the 24-hour flag, so a replay uses the same format as the first
     * call.
     */
    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean) : ViewCommand<ProfileSettingsView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    /**
     * apply forwards the stored message and errors list in the same order as showValidationError's
     * parameters.
     */
    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) : ViewCommand<ProfileSettingsView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.showValidationError(message, errors)
        }
    }

    inner class ShowEmptyErrorCommand : ViewCommand<ProfileSettingsView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.showEmptyError()
        }
    }

    inner class ShowNotPermittedCommand : ViewCommand<ProfileSettingsView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.showNotPermitted()
        }
    }

    /**
     * The six stored values map one to one onto showDialog's parameters, in the same order.
     */
    inner class ShowDialogCommand(
        val title: String,
        val message: String?,
        val positiveText: String?,
        val negativeText: String?,
        val positiveClick: (() -> Unit)?,
        val negativeClick: (() -> Unit)?
    ) : ViewCommand<ProfileSettingsView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    /**
     * Carries no data; apply only triggers the view's onBack.
     */
    inner class OnBackCommand : ViewCommand<ProfileSettingsView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.onBack()
        }
    }

    /**
     * Carries no data; apply only triggers the view's logout.
     */
    inner class LogoutCommand : ViewCommand<ProfileSettingsView>("logout", SkipStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.logout()
        }
    }
}
