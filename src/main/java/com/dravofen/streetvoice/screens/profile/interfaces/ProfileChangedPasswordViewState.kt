/*
 * Sends every call the presenter makes on the password-change view through a Moxy command queue,
 * so views attaching later can have state replayed. Each override builds a command, lets the
 * command's strategy update mViewCommands, forwards the call to every attached view in mViews, and
 * then runs the strategy's post-delivery step. The three field error commands use
 * AddToEndSingleStrategy and stay queued, one per method, while every other command uses
 * SkipStrategy and reaches only views attached at the moment of the call. Each inner command class
 * stores the call's arguments and replays them through apply.
 */
package com.dravofen.streetvoice.screens.profile.interfaces

import android.net.Uri

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * Implements the view interface itself, so any call made through it is queued and fanned out
 * rather than sent to a single view.
 */
open class `ProfileChangedPasswordView$$State` : MvpViewState<ProfileChangedPasswordView>(), ProfileChangedPasswordView {

    /**
     * With AddToEndSingleStrategy, calling errorOldPass("Wrong") and then errorOldPass(null)
     * leaves only the null command queued, so a view attaching afterwards receives null and never
     * "Wrong".
     */
    override fun errorOldPass(error: String?) {
        val command = ErrorOldPassCommand(error)
        // beforeApply has to run ahead of the early return below; otherwise a call made while no
        // view is attached would never enter the queue to be replayed.
        mViewCommands.beforeApply(command)

        // Returning here also skips afterApply, so the strategy's post-delivery step runs only
        // once some view has actually received the call.
        if (mViews == null || mViews.isEmpty()) return

        // Every attached view gets the same arguments, in the iteration order of mViews.
        for (view in mViews) {
            view.errorOldPass(error)
        }

        // Runs after delivery so a strategy that drops a command once shown could act; for the two
        // strategies used in this class it leaves the queue unchanged.
        mViewCommands.afterApply(command)
    }

    /**
     * Same queue-then-deliver sequence as errorOldPass, replacing only the previous errorNewPass
     * command.
     */
    override fun errorNewPass(error: String?) {
        val command = ErrorNewPassCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.errorNewPass(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Handles the NewPassAgain error, queued independently of the other two error commands.
     */
    override fun errorNewPassAgain(error: String?) {
        val command = ErrorNewPassAgainCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.errorNewPassAgain(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This and the methods below are declared higher in the view hierarchy; their SkipStrategy
     * commands are never stored, so a back action issued while no view is attached is lost.
     */
    override fun onBack() {
        val command = OnBackCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.onBack()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Example: showProgress(true) sent while no view is attached is dropped, so a reattached view
     * shows no progress unless the presenter calls again.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Delivers the message at once to attached views only; it is not kept for later attachments.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showError(message)
        }

        mViewCommands.afterApply(command)
    }

    override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showAlert(title, message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The same click lambda goes to every attached view, so with two views a pick in either sheet
     * reaches one callback.
     */
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        val command = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showBottomDialog(items, itemClickListener, title)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * The caller's lambda is held only for the duration of this call, because SkipStrategy never
     * adds the command to the queue.
     */
    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        val command = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showImagePicker(onPickListener)
        }

        mViewCommands.afterApply(command)
    }

    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showDatePicker(callback)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * is24HourMode travels unchanged alongside the listener to each view.
     */
    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showTimePicker(callback, is24HourMode)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The errors list is handed to each view as received; nothing here copies or filters it.
     */
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showValidationError(message, errors)
        }

        mViewCommands.afterApply(command)
    }

    override fun showEmptyError() {
        val command = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showEmptyError()
        }

        mViewCommands.afterApply(command)
    }

    override fun showNotPermitted() {
        val command = ShowNotPermittedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showNotPermitted()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * All six arguments, including the optional click lambdas, are forwarded unchanged, so null
     * texts or handlers are left for the view to interpret.
     */
    override fun showDialog(
        title: String,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        positiveClick: (() -> Unit)?,
        negativeClick: (() -> Unit)?
    ) {
        val command = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }

        mViewCommands.afterApply(command)

    }

    /**
     * Like onBack, logout reaches only views attached right now.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.logout()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * In each command class, apply replays the stored arguments on one view; the string is the
     * command tag and the class argument selects the strategy.
     */
    inner class OnBackCommand :
        ViewCommand<ProfileChangedPasswordView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.onBack()
        }
    }

    inner class LogoutCommand :
        ViewCommand<ProfileChangedPasswordView>("logout", SkipStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.logout()
        }
    }

    /**
     * Keeps both optional click lambdas so apply can pass them exactly as the presenter gave them.
     */
    inner class ShowDialogCommand(
        val title: String,
        val message: String?,
        val positiveText: String?,
        val negativeText: String?,
        val positiveClick: (() -> Unit)?,
        val negativeClick: (() -> Unit)?
    ) : ViewCommand<ProfileChangedPasswordView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    inner class ShowNotPermittedCommand :
        ViewCommand<ProfileChangedPasswordView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.showNotPermitted()
        }
    }

    inner class ShowEmptyErrorCommand :
        ViewCommand<ProfileChangedPasswordView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.showEmptyError()
        }
    }

    /**
     * Stores the message together with the list of ValidationError entries for a single delivery.
     */
    inner class ShowValidationErrorCommand(
        val message: String,
        val errors: List<ValidationError>
    ) : ViewCommand<ProfileChangedPasswordView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.showValidationError(message, errors)
        }
    }

    inner class ShowTimePickerCommand(
        val callback: BottomSheetTimePickerDialog.OnTimeSetListener,
        val is24HourMode: Boolean
    ) :
        ViewCommand<ProfileChangedPasswordView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) :
        ViewCommand<ProfileChangedPasswordView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.showDatePicker(callback)
        }
    }

    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) :
        ViewCommand<ProfileChangedPasswordView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.showImagePicker(onPickListener)
        }
    }

    /**
     * Stores the items, the nullable click lambda and the nullable title in call order.
     */
    inner class ShowBottomDialogCommand(
        val items: List<BSItem>,
        val itemClickListener: ((Int) -> Unit)?,
        val title: String?
    ) : ViewCommand<ProfileChangedPasswordView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    inner class ShowAlertCommand(val title: String, val message: String) :
        ViewCommand<ProfileChangedPasswordView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.showAlert(title, message)
        }
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<ProfileChangedPasswordView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.showError(message)
        }
    }

    inner class ShowProgressCommand(val show: Boolean) :
        ViewCommand<ProfileChangedPasswordView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.showProgress(show)
        }
    }

    /**
     * One of only three commands using AddToEndSingleStrategy, matching the annotation on
     * errorOldPass in the view interface.
     */
    inner class ErrorOldPassCommand(val error: String?) :
        ViewCommand<ProfileChangedPasswordView>("errorOldPass", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.errorOldPass(error)
        }
    }

    /**
     * Queued separately from ErrorOldPassCommand, so clearing one field's error never removes the
     * other.
     */
    inner class ErrorNewPassCommand(val error: String?) :
        ViewCommand<ProfileChangedPasswordView>("errorNewPass", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.errorNewPass(error)
        }
    }

    /**
     * The strategy replaces commands by type, so this class has to stay distinct from
     * ErrorNewPassCommand for both errors to survive in the queue.
     */
    inner class ErrorNewPassAgainCommand(val error: String?) :
        ViewCommand<ProfileChangedPasswordView>("errorNewPassAgain", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileChangedPasswordView) {
            view.errorNewPassAgain(error)
        }
    }
}
