/*
 * Stands between a presenter and its attached ActiveView instances, turning each view call into a
 * command object and forwarding that call to every attached view. Each method builds its command
 * and hands it to mViewCommands.beforeApply so the command's strategy can update the replay queue.
 * It then calls the same method on every view in mViews and finally calls afterApply. When no view
 * is attached, the call is not forwarded and afterApply is skipped, so only what beforeApply kept
 * reaches a view that attaches later. Under SkipStrategy nothing is kept, while setItems keeps its
 * newest list and addItems appends each batch.
 */
package com.dravofen.streetvoice.screens.activ.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * Extends MvpViewState to get the mViews and mViewCommands fields, and implements ActiveView
 * itself so a presenter can call it in place of a real view.
 */
class `ActiveView$$State` : MvpViewState<ActiveView>(), ActiveView {

    /**
     * Carries the profile id so that apply can repeat the same call on a view. The SkipStrategy
     * class passed here means the queue never keeps this command.
     */
    inner class ShowProfileCommand(val profileId: String): ViewCommand<ActiveView>("showProfile", SkipStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.showProfile(profileId)
        }
    }
    override fun showProfile(profileId: String) {
        val command: ShowProfileCommand = ShowProfileCommand(profileId)
        // beforeApply runs first so the strategy settles the queue before any view sees the call.
        // For SkipStrategy it leaves the queue unchanged.
        mViewCommands.beforeApply(command)

        // With no view attached, the method ends here, so a profile request made in that window is
        // dropped rather than delivered later.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Every attached view receives the same id, so with two views attached both are asked to
        // open the profile.
        for (view in mViews) {
            view.showProfile(profileId)
        }

        // Reached only after every view returned normally. An exception thrown by a view skips
        // afterApply.
        mViewCommands.afterApply(command)
    }

    /**
     * Works like ShowProfileCommand but carries an event id. Under SkipStrategy it is never
     * queued.
     */
    inner class ShowEventCommand(val eventId: String): ViewCommand<ActiveView>("showEvent", SkipStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.showEvent(eventId)
        }
    }
    override fun showEvent(eventId: String) {
        val command: ShowEventCommand = ShowEventCommand(eventId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showEvent(eventId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Under AddToEndSingleStrategy, any earlier setItems command is removed from the queue before
     * this one is added, so a reattaching view gets only the newest full list.
     */
    inner class SetItemsCommand(val items: List<BaseItem>) : ViewCommand<ActiveView>("setItems", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.setItems(items)
        }
    }

    override fun setItems(items: List<BaseItem>) {
        val command: SetItemsCommand = SetItemsCommand(items)
        // The strategy stores the command inside beforeApply, so the list survives the early
        // return below. For example, setItems(a) then setItems(b) with no view attached leaves
        // only b queued.
        mViewCommands.beforeApply(command)

        // Returning here skips only the forwarding, because the list is already in the queue.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setItems(items)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Under AddToEndStrategy every call is appended. Three addItems calls made while detached
     * replay as three separate appends in call order. AddToEndSingleStrategy removes only commands
     * of its own class, so these batches remain queued next to the newest setItems.
     */
    inner class AddItemsCommand(val items: List<BaseItem>) : ViewCommand<ActiveView>("addItems", AddToEndStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.addItems(items)
        }
    }

    override fun addItems(items: List<BaseItem>) {
        val command: AddItemsCommand = AddItemsCommand(items)
        // beforeApply appends this batch even when no view is attached, so the items still reach a
        // view that attaches later.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.addItems(items)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * The flag is not queued, so a view that attaches later does not get the latest progress state
     * from this object.
     */
    inner class ShowProgressCommand(val show: Boolean): ViewCommand<ActiveView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.showProgress(show)
        }
    }
    override fun showProgress(show: Boolean) {
        val command: ShowProgressCommand = ShowProgressCommand(show)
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
     * Error messages sent while no view is attached are lost, because SkipStrategy never stores
     * them.
     */
    inner class ShowErrorCommand(val message: String): ViewCommand<ActiveView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.showError(message)
        }
    }
    override fun showError(message: String) {
        val command: ShowErrorCommand = ShowErrorCommand(message)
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
     * Keeps title and message together so apply passes both in their original order.
     */
    inner class ShowAlertCommand(val title: String, val message: String): ViewCommand<ActiveView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.showAlert(title, message)
        }
    }
    override fun showAlert(title: String, message: String) {
        val command: ShowAlertCommand = ShowAlertCommand(title, message)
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
     * Holds the items, the nullable listener and the nullable title exactly as given. apply passes
     * them through without any checks.
     */
    inner class ShowBottomDialogCommand(val items: List<BSItem>, val itemClickListener: ((Int) -> Unit)?, val title: String?): ViewCommand<ActiveView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.showBottomDialog(items, itemClickListener, title)
        }

    }
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        val command: ShowBottomDialogCommand = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            // The same listener lambda goes to each attached view, so with two views attached
            // either one may invoke it.
            view.showBottomDialog(items, itemClickListener, title)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Only the callback is carried; the picked Uri comes back to the caller through that callback,
     * not through this class.
     */
    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit): ViewCommand<ActiveView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.showImagePicker(onPickListener)
        }
    }
    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        val command: ShowImagePickerCommand = ShowImagePickerCommand(onPickListener)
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
     * The date listener is passed along unchanged, and any date set is reported through it by
     * whichever view shows the picker.
     */
    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener): ViewCommand<ActiveView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.showDatePicker(callback)
        }
    }
    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command: ShowDatePickerCommand = ShowDatePickerCommand(callback)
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
     * is24HourMode is stored next to the callback so that apply reproduces both arguments.
     */
    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean): ViewCommand<ActiveView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }
    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command: ShowTimePickerCommand = ShowTimePickerCommand(callback, is24HourMode)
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
     * Each view receives the same message string and the same errors list reference.
     */
    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>): ViewCommand<ActiveView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.showValidationError(message, errors)
        }
    }
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command: ShowValidationErrorCommand = ShowValidationErrorCommand(message, errors)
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
     * Carries no data, because the command class itself stands for the call.
     */
    inner class ShowEmptyErrorCommand(): ViewCommand<ActiveView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.showEmptyError()
        }
    }
    override fun showEmptyError() {
        val command: ShowEmptyErrorCommand = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showEmptyError()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowNotPermittedCommand(): ViewCommand<ActiveView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.showNotPermitted()
        }
    }
    override fun showNotPermitted() {
        val command: ShowNotPermittedCommand = ShowNotPermittedCommand()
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
     * Keeps all six arguments. Only title is non-null; the texts and click handlers may be null
     * and are forwarded as they are.
     */
    inner class ShowDialogCommand(
            val title: String,
            val message: String?,
            val positiveText: String?,
            val negativeText: String?,
            val positiveClick: (() -> Unit)?,
            val negativeClick: (() -> Unit)?)
        : ViewCommand<ActiveView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.showDialog(title, message, positiveText, negativeText,  positiveClick, negativeClick)
        }
    }
    override fun showDialog(
            title: String,
            message: String?,
            positiveText: String?,
            negativeText: String?,
            positiveClick: (() -> Unit)?,
            negativeClick: (() -> Unit)?
    ) {
        val command: ShowDialogCommand = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            // Every attached view shows its own dialog with the same handlers. With two views
            // attached, positiveClick may therefore run once per view.
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * A back request made while no view is attached is lost, since SkipStrategy never queues it.
     */
    inner class OnBackCommand(): ViewCommand<ActiveView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.onBack()
        }
    }

    override fun onBack() {
        val command: OnBackCommand = OnBackCommand()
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
     * Follows the same steps as the other methods: beforeApply, forward to each view, afterApply.
     * A logout issued while no view is attached is not replayed.
     */
    inner class LogoutCommand(): ViewCommand<ActiveView>("logout", SkipStrategy::class.java) {
        override fun apply(view: ActiveView) {
            view.logout()
        }
    }
    override fun logout() {
        val command: LogoutCommand = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.logout()
        }

        // Like every afterApply call here, this runs only when at least one view is attached.
        mViewCommands.afterApply(command)
    }
}
