/*
 * Sits between a presenter and any attached AddPaymentView screens, passing each view call on and
 * keeping a record that Moxy replays to views that attach later. Every override wraps its
 * arguments in a matching inner command and hands it to mViewCommands.beforeApply. It then calls
 * the same method on every view in mViews, and finally calls afterApply. The command's strategy
 * decides what is kept: showDescription, showLogo, showLink and showValue use AddToEndStrategy and
 * stay queued for replay. All the other commands use SkipStrategy and reach only the views
 * attached at the moment of the call. Each command's apply repeats the original call on one view.
 */
package com.dravofen.streetvoice.screens.payment

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * Implements the view interface itself, so a presenter calls it exactly as it would a screen. The
 * inherited mViews and mViewCommands are the shared state that every method below reads.
 */
class `AddPaymentView$$State` : MvpViewState<AddPaymentView>(), AddPaymentView {
    /**
     * Despite its name, the argument is the value text. ShowValueCommand is AddToEnd, so each call
     * is queued: a view that attaches after three calls has all three replayed in order and ends
     * up showing the last one.
     */
    override fun showValue(link: String) {
        val command = ShowValueCommand(link)
        // beforeApply runs before the empty-view check, so an AddToEnd command is recorded even
        // when no view is attached and is delivered on the next attach.
        mViewCommands.beforeApply(command)

        // With no attached view the method returns before afterApply. Nothing is shown now, and
        // for AddToEnd commands the queued copy is the only way the value arrives.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Every attached view gets the same argument, so with several views attached all of them
        // update together.
        for (view in mViews) {
            view.showValue(link)
        }

        mViewCommands.afterApply(command)
    }

    override fun showProgress(show: Boolean) {
        // Progress uses SkipStrategy, so a show=true sent while no view is attached is lost. A
        // view that attaches later does not get this state unless the presenter calls again.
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
        // Errors are not queued: a message sent while no view is attached is dropped, and it is
        // not shown again when a view returns.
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
     * The dialog's items, click listener and title go straight to the attached views. Under
     * SkipStrategy the dialog is not reopened on reattach, so a click listener is only reachable
     * through views present now.
     */
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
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
     * A picker requested while no view is attached never opens, and onPickListener is then never
     * called through this path.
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
     * Same skip behaviour as the image picker: the date callback reaches only views attached at
     * call time.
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
     * is24HourMode travels unchanged with the callback to each attached view.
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
     * The message and the whole errors list go to each view together in one call; an empty list is
     * forwarded as it is.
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
     * Carries no data, so a fresh empty command is built on each call. It is skipped when no view
     * is attached.
     */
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

    /**
     * All six arguments, the nullable ones included, are forwarded unchanged. A null button text
     * or click handler therefore reaches the view as null, and the view decides what to show.
     */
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
     * Back and logout are skipped rather than queued, so one issued while no view is attached does
     * not fire later on attach.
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
     * logo is a drawable resource id. Because this command is AddToEnd, the logo is replayed to
     * any view that attaches later.
     */
    override fun showLogo(logo: Int) {
        val command = ShowLogoCommand(logo)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLogo(logo)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued like logo and value, so a screen that is recreated shows the link again without the
     * presenter repeating the call.
     */
    override fun showLink(link: String) {
        val command = ShowLinkCommand(link)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLink(link)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * text is a string resource id, not the text itself, and it is queued for replay.
     */
    override fun showDescription(text: Int) {
        val command = ShowDescriptionCommand(text)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDescription(text)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The string given to ViewCommand is the tag that names the command in the queue.
     * AddToEndStrategy keeps the command there, so apply reruns it on each newly attached view.
     */
    inner class ShowDescriptionCommand(val text: Int) : ViewCommand<AddPaymentView>("showDescription", AddToEndStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.showDescription(text)
        }
    }

    inner class ShowLogoCommand(val logo: Int) : ViewCommand<AddPaymentView>("showLogo", AddToEndStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.showLogo(logo)
        }
    }

    inner class ShowLinkCommand(val link: String) : ViewCommand<AddPaymentView>("showLink", AddToEndStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.showLink(link)
        }
    }

    /**
     * Under SkipStrategy this command is not kept in the queue and is not replayed to views that
     * attach later.
     */
    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<AddPaymentView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.showProgress(show)
        }
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<AddPaymentView>("showError", SkipStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.showError(message)
        }
    }

    inner class ShowAlertCommand(val title: String, val message: String) : ViewCommand<AddPaymentView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.showAlert(title, message)
        }
    }

    /**
     * Holds the items, the optional listener and the optional title exactly as they were passed
     * in.
     */
    inner class ShowBottomDialogCommand(val items: List<BSItem>, val itemClickListener: ((Int) -> Unit)?, val title: String?) : ViewCommand<AddPaymentView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) : ViewCommand<AddPaymentView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.showImagePicker(onPickListener)
        }
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) : ViewCommand<AddPaymentView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.showDatePicker(callback)
        }
    }

    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean) : ViewCommand<AddPaymentView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) : ViewCommand<AddPaymentView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.showValidationError(message, errors)
        }
    }

    inner class ShowEmptyErrorCommand() : ViewCommand<AddPaymentView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.showEmptyError()
        }
    }

    inner class ShowNotPermittedCommand() : ViewCommand<AddPaymentView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.showNotPermitted()
        }
    }

    inner class ShowDialogCommand(val title: String, val message: String?, val positiveText: String?, val negativeText: String?, val positiveClick: (() -> Unit)?, val negativeClick: (() -> Unit)?) : ViewCommand<AddPaymentView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    inner class OnBackCommand() : ViewCommand<AddPaymentView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.onBack()
        }
    }

    inner class LogoutCommand() : ViewCommand<AddPaymentView>("logout", SkipStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.logout()
        }
    }

    /**
     * The field is named link but carries the value text. Under AddToEnd, every showValue call
     * stays in the queue.
     */
    inner class ShowValueCommand(val link: String) : ViewCommand<AddPaymentView>("showValue", AddToEndStrategy::class.java) {
        override fun apply(view: AddPaymentView) {
            view.showValue(link)
        }
    }
}
