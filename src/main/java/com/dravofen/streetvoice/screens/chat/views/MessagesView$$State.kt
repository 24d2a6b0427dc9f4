/*
 * Relays each MessagesView call from its caller to every attached chat view, while Moxy's command
 * queue remembers some of those calls. Each override wraps its arguments in a matching inner
 * command and hands it to mViewCommands.beforeApply. It then calls the same method on each view in
 * mViews and finishes with afterApply. Commands built with AddToEndStrategy stay in the queue and
 * are replayed through their apply method when a view attaches later. SkipStrategy commands reach
 * only the views attached at the moment of the call.
 */
package com.dravofen.streetvoice.screens.chat.views

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.chat.adapter.MessageItem
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * Extends the Moxy view state and also implements MessagesView, so code holding it as a
 * MessagesView reaches all attached views through it and gets queuing for free; it is open so it
 * can be subclassed.
 */
open class `MessagesView$$State` : MvpViewState<MessagesView>(), MessagesView {
    /**
     * The command is built and given to beforeApply before the view check, so the strategy sees it
     * even with no view attached; SkipStrategy keeps nothing, so a logout issued with no view
     * attached is lost.
     */
    override fun logout() {
        val command = LogoutCommand()

        mViewCommands.beforeApply(command)

        // With no attached view the method returns here, skipping both delivery and afterApply and
        // leaving the queue as beforeApply left it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.logout()
        }

        // afterApply runs only after all attached views have received the call, letting the
        // strategy act on the queue once delivery is done.
        mViewCommands.afterApply(command)
    }

    /**
     * Like logout, a back event raised while no view is attached is neither delivered now nor
     * replayed later.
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
     * The click lambdas are stored in the command and also passed to each view, so every attached
     * view gets the same callback instances.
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

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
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

    /**
     * The same errors list reference goes to every attached view; nothing here copies it.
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
     * Picker requests use SkipStrategy, so a view that attaches after this call does not open the
     * picker.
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
     * Each attached view receives the same onPickListener; a picked Uri comes back through that
     * lambda, not through this class.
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
     * itemClickListener and title may be null and are forwarded unchanged; the Int the listener
     * takes is neither read nor checked here.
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
     * General progress uses SkipStrategy, so a view attaching after showProgress(true) does not
     * show it; showMessageProgress differs because it is queued.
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
     * Queued with AddToEndStrategy, so each call is appended; for example, true then false replays
     * both on a newly attached view and leaves it hidden.
     */
    override fun showMessageProgress(show: Boolean) {
        val command = ShowMessageProgressCommand(show)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMessageProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The removal is appended after earlier queued add and set commands, so a view attaching later
     * replays them in the order they were called.
     */
    override fun removeMessage(itemId: String) {
        val command = RemoveMessageCommand(itemId)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.removeMessage(itemId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The command keeps this item reference; if the caller changes the object afterwards, a later
     * replay passes the changed object.
     */
    override fun updateMessage(item: MessageItem) {
        val command = UpdateMessageCommand(item)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateMessage(item)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The whole list is delivered in one call and queued as one command, so a replay hands the
     * view the same batch.
     */
    override fun addMessages(items: List<MessageItem>) {
        val command = AddMessagesCommand(items)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.addMessages(items)
        }

        mViewCommands.afterApply(command)
    }

    override fun addMessage(item: MessageItem) {
        val command = AddMessageCommand(item)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.addMessage(item)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy does not clear older commands, so the queue grows with each call and a
     * replay runs every set, add, update and remove in order rather than starting from this set.
     */
    override fun setMessages(items: List<MessageItem>) {
        val command = SetMessagesCommand(items)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setMessages(items)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued like the other message commands, so a newly attached view replays it at the same
     * place in the sequence.
     */
    override fun setMessagesViewed() {
        val command = SetMessagesViewedCommand()

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setMessagesViewed()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The string is the command tag and the class the strategy; apply forwards to the view, and
     * since SkipStrategy keeps nothing in the queue, it has no later replay to serve.
     */
    inner class LogoutCommand: ViewCommand<MessagesView>("logout", SkipStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.logout()
        }
    }

    inner class OnBackCommand: ViewCommand<MessagesView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.onBack()
        }
    }

    /**
     * The fields mirror showDialog's parameters one to one, so apply repeats exactly the same
     * call.
     */
    inner class ShowDialogCommand(
        val title: String,
        val message: String?,
        val positiveText: String?,
        val negativeText: String?,
        val positiveClick: (() -> Unit)?,
        val negativeClick: (() -> Unit)?
    ): ViewCommand<MessagesView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    inner class ShowNotPermittedCommand: ViewCommand<MessagesView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.showNotPermitted()
        }
    }

    inner class ShowEmptyErrorCommand: ViewCommand<MessagesView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.showEmptyError()
        }
    }

    /**
     * Holds the message and the errors list as given, so apply passes the same references.
     */
    inner class ShowValidationErrorCommand(
        val message: String,
        val errors: List<ValidationError>
    ): ViewCommand<MessagesView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.showValidationError(message, errors)
        }
    }

    /**
     * Keeps the listener instance itself, so any view the command is applied to reports the time
     * back to the original caller.
     */
    inner class ShowTimePickerCommand(
        val callback: BottomSheetTimePickerDialog.OnTimeSetListener,
        val is24HourMode: Boolean
    ): ViewCommand<MessagesView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    inner class ShowDatePickerCommand(
        val callback: DatePickerDialog.OnDateSetListener
    ): ViewCommand<MessagesView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.showDatePicker(callback)
        }
    }

    inner class ShowImagePickerCommand(
        val onPickListener: (Uri) -> Unit
    ): ViewCommand<MessagesView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.showImagePicker(onPickListener)
        }
    }

    /**
     * The nullable listener and title are kept as given and passed through unchanged in apply.
     */
    inner class ShowBottomDialogCommand(
        val items: List<BSItem>,
        val itemClickListener: ((Int) -> Unit)?,
        val title: String?
    ): ViewCommand<MessagesView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    inner class ShowAlertCommand(
        val title: String,
        val message: String
    ): ViewCommand<MessagesView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.showAlert(title, message)
        }
    }

    inner class ShowErrorCommand(
        val message: String
    ): ViewCommand<MessagesView>("showError", SkipStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.showError(message)
        }
    }

    /**
     * SkipStrategy: the flag is only delivered to views attached when showProgress is called.
     */
    inner class ShowProgressCommand(
        val show: Boolean
    ): ViewCommand<MessagesView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.showProgress(show)
        }
    }

    /**
     * First of the AddToEndStrategy commands: from here to the end, each command stays in the
     * queue and its apply runs again for each view that attaches.
     */
    inner class ShowMessageProgressCommand(
        val show: Boolean
    ): ViewCommand<MessagesView>("showMessageProgress", AddToEndStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.showMessageProgress(show)
        }
    }

    /**
     * Replays by id only; what happens when no item in the view has that id on replay depends on
     * the view.
     */
    inner class RemoveMessageCommand(
        val itemId: String
    ): ViewCommand<MessagesView>("removeMessage", AddToEndStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.removeMessage(itemId)
        }
    }

    /**
     * Holds the MessageItem reference passed to updateMessage, not a copy.
     */
    inner class UpdateMessageCommand(
        val item: MessageItem
    ): ViewCommand<MessagesView>("updateMessage", AddToEndStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.updateMessage(item)
        }
    }

    inner class AddMessagesCommand(
        val items: List<MessageItem>
    ): ViewCommand<MessagesView>("addMessages", AddToEndStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.addMessages(items)
        }
    }

    inner class AddMessageCommand(
        val item: MessageItem
    ): ViewCommand<MessagesView>("addMessage", AddToEndStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.addMessage(item)
        }
    }

    /**
     * Holds the list reference given to setMessages; a replay passes that same list.
     */
    inner class SetMessagesCommand(
        val items: List<MessageItem>
    ): ViewCommand<MessagesView>("setMessages", AddToEndStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.setMessages(items)
        }
    }

    /**
     * Takes no arguments, so each replay repeats the same call; the queue keeps one entry per
     * call.
     */
    inner class SetMessagesViewedCommand: ViewCommand<MessagesView>("setMessagesViewed", AddToEndStrategy::class.java) {
        override fun apply(view: MessagesView) {
            view.setMessagesViewed()
        }
    }
}
