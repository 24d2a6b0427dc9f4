/*
 * Forwards every LoginView call from a presenter to the views currently attached to this
 * MvpViewState, wrapping each call in a ViewCommand first. Each method builds its command, hands
 * it to mViewCommands.beforeApply, returns early when no view is attached, calls the same method
 * on every attached view and then passes the command to afterApply. Every command uses
 * SkipStrategy, which in Moxy puts nothing in the command queue, so a call made while no view is
 * attached is dropped rather than delivered on the next attach. The inner command classes store a
 * call's arguments so apply can repeat it on a given view.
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

/**
 * Implements LoginView itself so a presenter can treat this object as its view; the BaseView
 * methods from showProgress onward repeat the same pattern as the login-specific ones.
 */
class `LoginView$$State`: MvpViewState<LoginView>(), LoginView {
    /**
     * The login and password go straight to the attached views; under SkipStrategy the command
     * holding them is not stored once the call returns.
     */
    override fun setLoginAndPassword(login: String, password: String) {
        val command = SetLoginAndPasswordCommand(login, password)
        // beforeApply runs before the attachment check, so the strategy sees the command even when
        // no view will receive it; with SkipStrategy this step changes nothing.
        mViewCommands.beforeApply(command)

        // With no attached view the call ends here and afterApply is skipped, so the values are
        // lost rather than queued.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        // Each attached view receives the same arguments, in list order.
        for (view in mViews) {
            view.setLoginAndPassword(login, password)
        }
        // Reached only when at least one view received the call.
        mViewCommands.afterApply(command)
    }

    /**
     * Navigation request with no arguments; fired while no view is attached, it never reaches a
     * screen.
     */
    override fun showMainActivity() {
        val command = ShowMainActivityCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMainActivity()
        }
        mViewCommands.afterApply(command)
    }


    /**
     * Same flow as showMainActivity, carrying no arguments.
     */
    override fun showChooseType() {
        val command = ShowChooseTypeCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showChooseType()
        }
        mViewCommands.afterApply(command)
    }



    /**
     * The name is forwarded unchanged; the non-null assertions cannot fail here because the null
     * case has already returned above.
     */
    override fun showNameRegistration(name: String) {
        val command = ShowNameRegistrationCommand(name)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showNameRegistration(name)
        }
        mViewCommands.afterApply(command)
    }


    /**
     * The progress flag is not stored, so a view attaching later does not receive the last value
     * sent here.
     */
    override fun showProgress(isProgress: Boolean) {
        val showProgressCommand = ShowProgressCommand(isProgress)
        mViewCommands.beforeApply(showProgressCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: LoginView in mViews) {
            view.showProgress(isProgress)
        }

        mViewCommands.afterApply(showProgressCommand)
    }

    /**
     * The error text reaches only the views attached at the moment of the call.
     */
    override fun showError(errorText: String) {
        val showErrorCommand = ShowErrorCommand(errorText)
        mViewCommands.beforeApply(showErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: LoginView in mViews) {
            view.showError(errorText)
        }

        mViewCommands.afterApply(showErrorCommand)
    }

    /**
     * Title and description keep their order; inside ShowAlertCommand the second value is held as
     * message.
     */
    override fun showAlert(title: String, description: String) {
        val showAlertCommand = ShowAlertCommand(title, description)
        mViewCommands.beforeApply(showAlertCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: LoginView in mViews) {
            view.showAlert(title, description)
        }

        mViewCommands.afterApply(showAlertCommand)
    }

    /**
     * The click listener and title may be null and are passed on as given to each view.
     */
    override fun showBottomDialog(
        items: List<BSItem>,
        itemClickListener: ((Int) -> Unit)?,
        title: String?
    ) {
        val showBottomDialogCommand = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(showBottomDialogCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: LoginView in mViews) {
            view.showBottomDialog(items, itemClickListener, title)
        }

        mViewCommands.afterApply(showBottomDialogCommand)
    }

    /**
     * Each attached view receives the same pick callback, so the caller's lambda runs for
     * whichever view delivers a Uri.
     */
    override fun showImagePicker(onPickListener: ((Uri) -> Unit)) {
        val showImagePickerCommand = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(showImagePickerCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: LoginView in mViews) {
            view.showImagePicker(onPickListener)
        }

        mViewCommands.afterApply(showImagePickerCommand)
    }

    /**
     * The date callback is handed to each view unchanged; the selected date comes back through it,
     * not through this class.
     */
    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val showDatePickerCommand = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(showDatePickerCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: LoginView in mViews) {
            view.showDatePicker(callback)
        }

        mViewCommands.afterApply(showDatePickerCommand)
    }

    /**
     * is24HourMode travels with the callback, so every attached view opens its picker in the same
     * clock format.
     */
    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val showTimePickerCommand = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(showTimePickerCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: LoginView in mViews) {
            view.showTimePicker(callback, is24HourMode)
        }

        mViewCommands.afterApply(showTimePickerCommand)
    }

    /**
     * The message and the ValidationError list are forwarded together; an empty list is passed
     * through without a check.
     */
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val showValidationErrorCommand = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(showValidationErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: LoginView in mViews) {
            view.showValidationError(message, errors)
        }

        mViewCommands.afterApply(showValidationErrorCommand)
    }

    /**
     * No arguments; follows the same skip-if-detached flow.
     */
    override fun showEmptyError() {
        val showEmptyErrorCommand = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(showEmptyErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: LoginView in mViews) {
            view.showEmptyError()
        }

        mViewCommands.afterApply(showEmptyErrorCommand)
    }

    /**
     * No arguments; like the others, it is lost if no view is attached.
     */
    override fun showNotPermitted() {
        val showNotPermittedCommand = ShowNotPermittedCommand()
        mViewCommands.beforeApply(showNotPermittedCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: LoginView in mViews) {
            view.showNotPermitted()
        }

        mViewCommands.afterApply(showNotPermittedCommand)
    }

    /**
     * Only title is required; the button texts and click handlers may be null and are forwarded as
     * given, leaving their handling to the view.
     */
    override fun showDialog(title: String, message: String?, positiveText: String?, negativeText: String?, positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {
        val showDialogCommand = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(showDialogCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: LoginView in mViews) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }

        mViewCommands.afterApply(showDialogCommand)
    }

    /**
     * Back navigation is delivered only to views attached now, never replayed.
     */
    override fun onBack() {
        val onBackCommand = OnBackCommand()
        mViewCommands.beforeApply(onBackCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: LoginView in mViews) {
            view.onBack()
        }

        mViewCommands.afterApply(onBackCommand)
    }

    /**
     * Logout is forwarded to each attached view; with none attached the request is dropped.
     */
    override fun logout() {
        val logoutCommand = LogoutCommand()
        mViewCommands.beforeApply(logoutCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view: LoginView in mViews) {
            view.logout()
        }

        mViewCommands.afterApply(logoutCommand)
    }

    /**
     * Every command passes a tag naming the view method it repeats, plus SkipStrategy::class.java,
     * the strategy the queue consults in beforeApply and afterApply.
     */
    inner class ShowProgressCommand(
        val show: Boolean
    ): ViewCommand<LoginView>("showProgress", SkipStrategy::class.java) {
        /**
         * apply repeats the call on one view using the stored flag.
         */
        override fun apply(view: LoginView) { view.showProgress(show) }
    }

    inner class ShowErrorCommand(
        val message: String
    ): ViewCommand<LoginView>("showError", SkipStrategy::class.java) {
        /**
         * The stored text is held as message but passed into showError's errorText parameter.
         */
        override fun apply(view: LoginView) { view.showError(message) }
    }

    inner class ShowAlertCommand(
        val title: String,
        val message: String
    ): ViewCommand<LoginView>("showAlert", SkipStrategy::class.java) {
        /**
         * Repeats showAlert with the stored title and message.
         */
        override fun apply(view: LoginView) { view.showAlert(title, message) }
    }

    inner class ShowBottomDialogCommand(
        val items: List<BSItem>,
        val itemClickListener: ((Int) -> Unit)?,
        val title: String?
    ): ViewCommand<LoginView>("showBottomDialog", SkipStrategy::class.java) {
        /**
         * Nullable listener and title are stored and replayed as they were received.
         */
        override fun apply(view: LoginView) { view.showBottomDialog(items, itemClickListener, title) }
    }

    inner class ShowImagePickerCommand(
        val onPickListener: ((Uri) -> Unit)
    ): ViewCommand<LoginView>("showImagePicker", SkipStrategy::class.java) {
        /**
         * Holds the caller's pick callback so apply can hand it to another view.
         */
        override fun apply(view: LoginView) { view.showImagePicker(onPickListener) }
    }

    inner class ShowDatePickerCommand(
        val callback: DatePickerDialog.OnDateSetListener
    ): ViewCommand<LoginView>("showDatePicker", SkipStrategy::class.java) {
        /**
         * Keeps the date listener so apply can reopen the picker with it.
         */
        override fun apply(view: LoginView) { view.showDatePicker(callback) }
    }

    inner class ShowTimePickerCommand(
        val callback: BottomSheetTimePickerDialog.OnTimeSetListener,
        val is24HourMode: Boolean
    ): ViewCommand<LoginView>("showTimePicker", SkipStrategy::class.java) {
        /**
         * Replays the time picker with the stored callback and clock format.
         */
        override fun apply(view: LoginView) { view.showTimePicker(callback, is24HourMode) }
    }

    inner class ShowValidationErrorCommand(
        val message: String,
        val errors: List<ValidationError>
    ): ViewCommand<LoginView>("showValidationError", SkipStrategy::class.java) {
        /**
         * The errors list is the same object the caller passed in.
         */
        override fun apply(view: LoginView) { view.showValidationError(message, errors) }
    }

    /**
     * Carries no data; apply only repeats the call.
     */
    inner class ShowEmptyErrorCommand(): ViewCommand<LoginView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: LoginView) { view.showEmptyError() }
    }

    /**
     * Carries no data; apply only repeats the call.
     */
    inner class ShowNotPermittedCommand(): ViewCommand<LoginView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: LoginView) { view.showNotPermitted() }
    }

    inner class ShowDialogCommand(
        val title: String,
        val message: String?,
        val positiveText: String?,
        val negativeText: String?,
        val positiveClick: (() -> Unit)?,
        val negativeClick: (() -> Unit)?
    ): ViewCommand<LoginView>("showDialog", SkipStrategy::class.java) {
        /**
         * All six stored values are replayed in constructor order.
         */
        override fun apply(view: LoginView) { view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick) }
    }

    /**
     * Carries no data; apply only repeats onBack.
     */
    inner class OnBackCommand(): ViewCommand<LoginView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: LoginView) { view.onBack() }
    }

    /**
     * Carries no data; apply only repeats logout.
     */
    inner class LogoutCommand(): ViewCommand<LoginView>("logout", SkipStrategy::class.java) {
        override fun apply(view: LoginView) { view.logout() }
    }

    inner class SetLoginAndPasswordCommand(
        val login: String,
        val password: String
    ): ViewCommand<LoginView>("setLoginAndPassword", SkipStrategy::class.java) {
        /**
         * Keeps the login and password as fields for the command's lifetime so apply can pass them
         * on.
         */
        override fun apply(view: LoginView) { view.setLoginAndPassword(login, password) }
    }

    inner class ShowMainActivityCommand(): ViewCommand<LoginView>("showMainActivity", SkipStrategy::class.java) {
        /**
         * Carries no data; apply only repeats the navigation.
         */
        override fun apply(view: LoginView) { view.showMainActivity() }
    }

    inner class ShowChooseTypeCommand(): ViewCommand<LoginView>("showChooseType", SkipStrategy::class.java) {
        /**
         * Carries no data; apply only repeats the navigation.
         */
        override fun apply(view: LoginView) { view.showChooseType() }
    }

    inner class ShowNameRegistrationCommand(
        val name: String
    ): ViewCommand<LoginView>("showNameRegistration", SkipStrategy::class.java) {
        /**
         * Replays showNameRegistration with the stored name.
         */
        override fun apply(view: LoginView) { view.showNameRegistration(name) }
    }
}
