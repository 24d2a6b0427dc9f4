/*
 * Records each ChatsView call as a command object and passes it to every attached view, so a
 * presenter can call the view while no view is attached. Each method builds its command and hands
 * it to mViewCommands.beforeApply, where the command's strategy may queue it. The method then
 * returns early if no view is attached; otherwise it calls the same method on every view in mViews
 * and finishes through afterApply. The inner command classes hold the call's arguments and repeat
 * the call in apply when the queue is replayed to a view that attaches later. Whether a call
 * survives while no view is attached depends only on the strategy class each command passes to
 * ViewCommand.
 */
package com.dravofen.streetvoice.screens.chat.views

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * Implements ChatsView itself, so presenter calls made on this object pass through the command
 * queue before reaching real views.
 */
class `ChatsView$$State` : MvpViewState<ChatsView>(), ChatsView {

    override fun showChats(items: List<BaseItem>) {
        val command = ShowChatsCommand(items)

        // beforeApply runs before the attached-view check so that AddToEndStrategy appends the
        // command even when no view is attached; the call is then replayed when a view attaches.
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply; for showChats that makes no difference, since
        // AddToEndStrategy leaves the queued command in place either way.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showChats(items)
        }

        // The command stays queued after delivery, so every call adds to the queue: three
        // showChats calls followed by a new attach give that view three showChats calls in the
        // same order, with the last list shown last.
        mViewCommands.afterApply(command)
    }

    /**
     * openChat is queued with OneExecutionStateStrategy: made while no view is attached, it waits
     * for the next view to attach; once a view has received it, it is dropped and never replayed.
     */
    override fun openChat(profileId: String?, name: String?, img: String?) {
        val command = OpenChatCommand(profileId, name, img)

        // The command is queued before the views are checked, which is what lets a call made while
        // no view is attached wait for the next view.
        mViewCommands.beforeApply(command)

        // Skipping afterApply on this path is what keeps the command in the queue; under
        // OneExecutionStateStrategy, afterApply is the step that removes it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.openChat(profileId, name, img)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This follows the same queuing rule as openChat: showProfile runs once and is not replayed
     * to views that attach later.
     */
    override fun showProfile(profileId: String?) {
        val command = ShowProfileCommand(profileId)

        // This follows the same order as openChat: queue first, deliver to every view, then remove
        // the command in afterApply.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProfile(profileId)
        }

        mViewCommands.afterApply(command)
    }

    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)

        // SkipStrategy neither adds this command to the queue nor keeps it, so beforeApply and
        // afterApply leave the queue unchanged.
        mViewCommands.beforeApply(command)

        // With no view attached, a SkipStrategy call is simply lost: showProgress(true) made while
        // no view is attached is not shown when a view attaches later, and neither is the matching
        // false.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Every attached view receives the same call, so with two views attached each gets one
        // showProgress.
        for (view in mViews) {
            view.showProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)

        // Because SkipStrategy keeps nothing, an error reported while no view is attached does not
        // reach a view that attaches later.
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

    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        // The click listener travels inside the call; if no view is attached, the dialog is not
        // shown, so no click can come back through this call.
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
        // The date listener reaches a view only at call time; with no view attached, the picker is
        // never opened for this request.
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

    override fun showValidationError(message: String, errors: List<ValidationError>) {
        // The message and the error list go unchanged to every attached view; with no view
        // attached, both are dropped.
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

    override fun showDialog(title: String, message: String?,
                            positiveText: String?, negativeText: String?,
                            positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {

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

    override fun onBack() {
        // onBack uses SkipStrategy, so a back request made while no view is attached is discarded
        // rather than run on the next view.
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
        // logout is not replayed either: if no view is attached at call time, nothing happens
        // through this state.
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
     * While this command stays in the queue, it is replayed to each newly attached view; apply
     * repeats showChats with the list passed at call time.
     */
    inner class ShowChatsCommand constructor(val items: List<BaseItem>) :
            ViewCommand<ChatsView>("showChats", AddToEndStrategy::class.java) {
        override fun apply(view: ChatsView) {
            view.showChats(items)
        }
    }

    /**
     * Holds the three nullable arguments, so the call can be delivered later to a view that
     * attaches after openChat was made.
     */
    inner class OpenChatCommand constructor(val profileId: String?, val name: String?, val img: String?) :
            ViewCommand<ChatsView>("openChat", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatsView) {
            view.openChat(profileId, name, img)
        }
    }

    inner class ShowProfileCommand constructor(val profileId: String?) :
            ViewCommand<ChatsView>("showProfile", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatsView) {
            view.showProfile(profileId)
        }
    }

    /**
     * The string passed to ViewCommand names the method, and each command passes its own strategy
     * class; that class alone decides whether the command is queued.
     */
    inner class ShowProgressCommand constructor(val show: Boolean) :
            ViewCommand<ChatsView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: ChatsView) {
            view.showProgress(show)
        }
    }

    inner class ShowErrorCommand constructor(val message: String) :
            ViewCommand<ChatsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ChatsView) {
            view.showError(message)
        }
    }

    inner class ShowAlertCommand constructor(val title: String, val message: String) :
            ViewCommand<ChatsView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: ChatsView) {
            view.showAlert(title, message)
        }
    }

    inner class ShowBottomDialogCommand constructor(val items: List<BSItem>, val itemClickListener: ((Int) -> Unit)?,
                                                    val title: String?) :
            ViewCommand<ChatsView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: ChatsView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    /**
     * The methods above call views directly rather than through apply; apply is used when queued
     * commands are replayed to a view that attaches.
     */
    inner class ShowImagePickerCommand constructor(val onPickListener: (Uri) -> Unit) :
            ViewCommand<ChatsView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: ChatsView) {
            view.showImagePicker(onPickListener)
        }
    }

    inner class ShowDatePickerCommand constructor(val callback: DatePickerDialog.OnDateSetListener) :
            ViewCommand<ChatsView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: ChatsView) {
            view.showDatePicker(callback)
        }
    }

    inner class ShowTimePickerCommand constructor(val callback: BottomSheetTimePickerDialog.OnTimeSetListener,
                                                  val is24HourMode: Boolean) :
            ViewCommand<ChatsView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: ChatsView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    inner class ShowValidationErrorCommand constructor(val message: String, val errors: List<ValidationError>) :
            ViewCommand<ChatsView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: ChatsView) {
            view.showValidationError(message, errors)
        }
    }

    /**
     * This command carries no arguments, so it only records that the call was made.
     */
    inner class ShowEmptyErrorCommand : ViewCommand<ChatsView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: ChatsView) {
            view.showEmptyError()
        }
    }

    inner class ShowNotPermittedCommand : ViewCommand<ChatsView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: ChatsView) {
            view.showNotPermitted()
        }
    }

    /**
     * Both click handlers are nullable and are passed to the view as given; the command itself
     * never invokes them.
     */
    inner class ShowDialogCommand constructor(
            val title: String, val message: String?,
            val positiveText: String?, val negativeText: String?,
            val positiveClick: (() -> Unit)?, val negativeClick: (() -> Unit)?) :
            ViewCommand<ChatsView>("showDialog", SkipStrategy::class.java) {

        override fun apply(view: ChatsView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    inner class OnBackCommand : ViewCommand<ChatsView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: ChatsView) {
            view.onBack()
        }
    }

    /**
     * This command carries no arguments and uses SkipStrategy, so it exists only to deliver logout
     * to views attached at call time.
     */
    inner class LogoutCommand : ViewCommand<ChatsView>("logout", SkipStrategy::class.java) {
        override fun apply(view: ChatsView) {
            view.logout()
        }
    }

}
