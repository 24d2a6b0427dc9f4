/*
 * Buffers and fans out every ProfileEditView call: each method wraps its arguments in a command
 * object, passes it to the shared mViewCommands queue through beforeApply, then calls the same
 * method on each view in mViews and ends with afterApply. The strategy named in each command
 * decides what the queue keeps, and Moxy replays the kept commands to a view when it attaches.
 * Order matters: beforeApply runs before the early return, so a command is queued or dropped even
 * with no view attached, while afterApply runs only when at least one view got the call.
 */
package com.dravofen.streetvoice.screens.profile.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.Profile
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * Implements ProfileEditView itself, so a caller holding it uses the same methods as on a real
 * view while each call is also recorded.
 */
open class `ProfileEditView$$State` : MvpViewState<ProfileEditView>(), ProfileEditView {
    /**
     * AddToEndSingleStrategy drops any earlier command of the same kind before appending, so after
     * setProfile(a) then setProfile(b) a reattaching view receives only b.
     */
    inner class SetProfileCommand(val profile: Profile) : ViewCommand<ProfileEditView>(
            "setProfile", AddToEndSingleStrategy::class.java) {
        /**
         * Runs when the queue replays this command to a newly attached view, repeating the
         * original call with the captured profile.
         */
        override fun apply(view: ProfileEditView) {
            view.setProfile(profile)
        }
    }

    /**
     * Each error field keeps only its own latest value: errorName("x") then errorEmail(null)
     * leaves both commands queued, while a later errorName(null) replaces the "x" one, so a
     * restored view is given null for the name field.
     */
    inner class ErrorNameCommand(val error: String?) : ViewCommand<ProfileEditView>(
            "errorName", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.errorName(error)
        }
    }

    inner class ErrorLocationCommand(val error: String?) : ViewCommand<ProfileEditView>(
            "errorLocation", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.errorLocation(error)
        }
    }

    inner class ErrorEmailCommand(val error: String?) : ViewCommand<ProfileEditView>(
            "errorEmail", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.errorEmail(error)
        }
    }

    /**
     * This command leaves the queue once it runs, so a view that attaches later does not receive
     * showMap again.
     */
    inner class ShowMapCommand : ViewCommand<ProfileEditView>(
            "showMap", OneExecutionStateStrategy::class.java) {
        /**
         * Replayed at most once: if showMap was called while no view was attached, the queued
         * command is delivered here on the next attach and then removed.
         */
        override fun apply(view: ProfileEditView) {
            view.showMap()
        }
    }

    /**
     * AddToEndStrategy keeps every call, so setPlace("A") then setPlace("B") leaves two commands
     * and a reattaching view receives A and then B, ending on B.
     */
    inner class SetPlaceCommand(val place: String) : ViewCommand<ProfileEditView>(
            "setPlace", AddToEndStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.setPlace(place)
        }
    }

    /**
     * SkipStrategy stores nothing, so a progress change made while no view is attached is lost and
     * a view that attaches later is not told about it.
     */
    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<ProfileEditView>(
            "showProgress", SkipStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showProgress(show)
        }
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<ProfileEditView>(
            "showError", SkipStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showError(message)
        }
    }

    inner class ShowAlertCommand(val title: String, val message: String) : ViewCommand<ProfileEditView>(
            "showAlert", SkipStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showAlert(title, message)
        }
    }

    /**
     * The item click listener and title pass straight through; the command is not stored, so a
     * bottom sheet requested with no view attached never appears.
     */
    inner class ShowBottomDialogCommand(val items: List<BSItem>, val itemClickListener: ((position: Int) -> Unit)?, val title: String?) : ViewCommand<ProfileEditView>(
            "showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    /**
     * The pick callback goes to every attached view; with two views attached, both get the same
     * onPickListener.
     */
    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) : ViewCommand<ProfileEditView>(
            "showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showImagePicker(onPickListener)
        }
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) : ViewCommand<ProfileEditView>(
            "showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showDatePicker(callback)
        }
    }

    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode : Boolean) : ViewCommand<ProfileEditView>(
            "showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    /**
     * The message and the full error list travel together to each view; like the other
     * SkipStrategy commands, it reaches only views attached at call time.
     */
    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) : ViewCommand<ProfileEditView>(
            "showValidationError", SkipStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showValidationError(message, errors)
        }
    }

    inner class ShowEmptyErrorCommand : ViewCommand<ProfileEditView>(
            "showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showEmptyError()
        }
    }

    inner class ShowNotPermittedCommand : ViewCommand<ProfileEditView>(
            "showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showNotPermitted()
        }
    }

    /**
     * All six arguments, including the nullable texts and click lambdas, are forwarded as given;
     * nulls are passed on, not replaced.
     */
    inner class ShowDialogCommand(val title : String, val message : String?, val positiveText: String?, val negativeText: String?, val positiveClick: (() -> Unit)?, val negativeClick: (() -> Unit)?) : ViewCommand<ProfileEditView>(
            "showDialog", SkipStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    /**
     * Navigation commands use SkipStrategy, so replay never sends a later-attached view back or
     * logs it out again.
     */
    inner class OnBackCommand : ViewCommand<ProfileEditView>(
            "onBack", SkipStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.onBack()
        }
    }

    inner class LogoutCommand : ViewCommand<ProfileEditView>(
            "logout", SkipStrategy::class.java) {
        override fun apply(view: ProfileEditView) {
            view.logout()
        }
    }

    /**
     * Queues first, then checks for views: with mViews null or empty, the method returns after
     * beforeApply, so the profile is still stored for the next attach but afterApply is skipped.
     */
    override fun setProfile(profile: Profile) {
        val command = SetProfileCommand(profile)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Every attached view gets the call directly here; the command object serves only the
        // queue bookkeeping and is not invoked.
        for (view in mViews) {
            view.setProfile(profile)
        }
        // afterApply lets the strategy finish its work; for AddToEndSingleStrategy it changes
        // nothing, but it is where one-shot commands are removed.
        mViewCommands.afterApply(command)
    }

    override fun errorName(error: String?) {
        val command = ErrorNameCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.errorName(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun errorLocation(error: String?) {
        val command = ErrorLocationCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.errorLocation(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun errorEmail(error: String?) {
        val command = ErrorEmailCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.errorEmail(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * With no view attached, the early return skips afterApply, leaving the command queued so
     * showMap reaches the next view to attach.
     */
    override fun showMap() {
        val command = ShowMapCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMap()
        }
        // Removes the one-shot command after the attached views have handled it, so it is not
        // replayed.
        mViewCommands.afterApply(command)
    }

    /**
     * Called N times, this leaves N commands queued whether or not a view is attached.
     */
    override fun setPlace(place: String) {
        val command = SetPlaceCommand(place)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setPlace(place)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * beforeApply queues nothing here, so the only effect is the loop; with no attached view the
     * call does nothing at all.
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

    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((position: Int) -> Unit)?, title: String?) {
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

    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode : Boolean) {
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

    override fun showDialog(title: String, message: String?, positiveText: String?, negativeText: String?, positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {
        val command = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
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
     * Every attached view is told to go back; if two views are attached, both receive onBack.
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
     * Not queued, so logout reaches only the views attached at this moment; with none attached, it
     * is silently dropped.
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
}
