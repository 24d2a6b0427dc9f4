/*
 * Records and relays a presenter's calls to every attached ChatSettingsView. Each override wraps
 * its arguments in a ViewCommand and passes it to mViewCommands.beforeApply, where the command's
 * strategy decides whether to keep it for later replay. If any views are attached, it then calls
 * the same method on each of them and finishes with afterApply. Only enableNotification uses
 * AddToEndSingleStrategy. Every other command uses SkipStrategy, so those calls reach only the
 * views attached at that moment and are never replayed.
 */
package com.dravofen.streetvoice.screens.chat.views

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

// Moxy finds the view state class by this exact name
class `ChatSettingsView$$State` :
    MvpViewState<ChatSettingsView>(), ChatSettingsView {
    /**
     * Every override below follows this pattern. beforeApply runs before the attached-views check,
     * so the strategy sees the command even when no view is attached. In that case the early
     * return skips the view calls and afterApply.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)
        // mViews can be empty between detach and reattach. Because logout uses SkipStrategy, a
        // logout issued then is dropped rather than queued.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.logout()
        }
        mViewCommands.afterApply(command)
    }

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
     * Both click lambdas go unchanged to every attached view and are also held by the command, so
     * each view that shows the dialog invokes the same callbacks.
     */
    override fun showDialog(
        title: String,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        positiveClick: (() -> Unit)?,
        negativeClick: (() -> Unit)?
    ) {
        // The command is built even though SkipStrategy keeps nothing, because beforeApply and
        // afterApply both take a command instance.
        val command = ShowDialogCommand(
            title,
            message,
            positiveText,
            negativeText,
            positiveClick,
            negativeClick
        )
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showDialog(
                title,
                message,
                positiveText,
                negativeText,
                positiveClick,
                negativeClick
            )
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

    override fun showEmptyError() {
        val command = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showEmptyError()
        }
        mViewCommands.afterApply(command)
    }

    override fun showValidationError(
        message: String,
        errors: List<ValidationError>
    ) {
        // The message and its list of ValidationError travel together to each view; an empty list
        // is passed through as is.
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
     * The same listener object goes to every attached view, so with two views attached both
     * pickers report through one callback.
     */
    override fun showTimePicker(
        callback: BottomSheetTimePickerDialog.OnTimeSetListener,
        is24HourMode: Boolean
    ) {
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
     * Each attached view gets the same onPickListener, so the presenter receives the picked Uri
     * through a single lambda whichever view handles the pick.
     */
    override fun showImagePicker(onPickListener: (uri: Uri) -> Unit) {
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
     * itemClickListener and title are both nullable and are passed to the views exactly as
     * received, including null.
     */
    override fun showBottomDialog(
        items: List<BSItem>,
        itemClickListener: ((index: Int) -> Unit)?,
        title: String?
    ) {
        val command = ShowBottomDialogCommand(items, itemClickListener,title)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showBottomDialog(items, itemClickListener,title)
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

    /**
     * Because this uses SkipStrategy, progress shown while no view is attached is not restored on
     * reattach. The next showProgress call after reattaching decides what is visible.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showProgress(show)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This is the only command here kept for replay. Under AddToEndSingleStrategy, beforeApply
     * drops any earlier EnableNotificationCommand and appends this one. Example:
     * enableNotification(true) then enableNotification(false) while detached leaves a single
     * command, so a reattached view receives only false.
     */
    override fun enableNotification(enable: Boolean) {
        val command = EnableNotificationCommand(enable)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.enableNotification(enable)
        }
        mViewCommands.afterApply(command)
    }

    inner class EnableNotificationCommand(val enable: Boolean):
        ViewCommand<ChatSettingsView>("enableNotification",
            AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatSettingsView) {
            view.enableNotification(enable)
        }
    }

    /**
     * SkipStrategy commands like this one only pass through beforeApply and afterApply and are
     * never stored, so their apply is not reached through replay.
     */
    inner class ShowProgressCommand(val show: Boolean):
        ViewCommand<ChatSettingsView>("showProgress",
            SkipStrategy::class.java) {
        override fun apply(view: ChatSettingsView) {
            view.showProgress(show)
        }
    }
    inner class ShowErrorCommand(val message: String):
        ViewCommand<ChatSettingsView>("showError",
            SkipStrategy::class.java) {
        override fun apply(view: ChatSettingsView) {
            view.showError(message)
        }
    }
    inner class ShowAlertCommand(val title: String, val message: String):
        ViewCommand<ChatSettingsView>("showAlert",
            SkipStrategy::class.java) {
        override fun apply(view: ChatSettingsView) {
            view.showAlert(title, message)
        }
    }
    inner class ShowBottomDialogCommand(val items: List<BSItem>, val itemClickListener: ((index: Int) -> Unit)?, val title: String?):
        ViewCommand<ChatSettingsView>("showBottomDialog",
            SkipStrategy::class.java){
        override fun apply(view: ChatSettingsView) {
            view.showBottomDialog(items, itemClickListener,title)
        }
    }
    inner class ShowImagePickerCommand(val onPickListener: (uri: Uri) -> Unit):
        ViewCommand<ChatSettingsView>("showImagePicker",
            SkipStrategy::class.java){
        override fun apply(view: ChatSettingsView) {
            view.showImagePicker(onPickListener)
        }
    }
    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener):
        ViewCommand<ChatSettingsView>("showDatePicker",
            SkipStrategy::class.java){
        override fun apply(view: ChatSettingsView) {
            view.showDatePicker(callback)
        }
    }

    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean):
        ViewCommand<ChatSettingsView>("showTimePicker",
            SkipStrategy::class.java){
        override fun apply(view: ChatSettingsView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>):
        ViewCommand<ChatSettingsView>("showValidationError",
            SkipStrategy::class.java){
        override fun apply(view: ChatSettingsView) {
            view.showValidationError(message, errors)
        }
    }
    /**
     * It takes no arguments, but a fresh instance is still created on every showEmptyError call to
     * pass through beforeApply.
     */
    inner class ShowEmptyErrorCommand():
        ViewCommand<ChatSettingsView>("showEmptyError",
            SkipStrategy::class.java){
        override fun apply(view: ChatSettingsView) {
            view.showEmptyError()
        }
    }
    inner class ShowNotPermittedCommand():
        ViewCommand<ChatSettingsView>("showNotPermitted",
            SkipStrategy::class.java){
        override fun apply(view: ChatSettingsView) {
            view.showNotPermitted()
        }
    }
    /**
     * Holds all six dialog arguments in the same order that showDialog above forwards them to each
     * view.
     */
    inner class ShowDialogCommand(val title: String, val message: String?,
        val positiveText: String?, val negativeText: String?,
        val positiveClick: (() -> Unit)?, val negativeClick: (() -> Unit)?):
        ViewCommand<ChatSettingsView>("showDialog",
            SkipStrategy::class.java) {
        override fun apply(view: ChatSettingsView) {
            view.showDialog(title, message, positiveText, negativeText,positiveClick, negativeClick)
        }
    }

    /**
     * onBack and logout are skipped rather than stored, so a reattached view never replays
     * navigation away from this screen.
     */
    inner class OnBackCommand():
        ViewCommand<ChatSettingsView>("onBack",
            SkipStrategy::class.java){
        override fun apply(view: ChatSettingsView) {
            view.onBack()
        }
    }
    inner class LogoutCommand():
        ViewCommand<ChatSettingsView>("logout",
            SkipStrategy::class.java){
        override fun apply(view: ChatSettingsView) {
            view.logout()
        }
    }
}
