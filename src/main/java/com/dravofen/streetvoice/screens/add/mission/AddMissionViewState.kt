/*
 * Stands between a presenter and the add-mission views attached to it. Each interface call wraps
 * its arguments in a ViewCommand, passes it through the inherited queue mViewCommands, and then
 * calls every view in mViews directly. The queue is what a view that attaches later is replayed
 * from, and each command's strategy decides whether the command stays there. Only ShowImageCommand
 * uses AddToEndSingleStrategy; all the others use SkipStrategy.
 */
package com.dravofen.streetvoice.screens.add.mission

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.Mission
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * View state for add mission screen
 */
class `AddMissionView$$State` : MvpViewState<AddMissionView>(), AddMissionView {

    /**
     * Its apply is the replay path: it sends the stored img again to a view that attaches after
     * the call, and the strategy keeps at most one of these queued, the newest.
     */
    inner class ShowImageCommand(val img: String) : ViewCommand<AddMissionView>("showImage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.showImage(img)
        }
    }

    /**
     * Wraps the Mission reference it is given, with no copy made here; SkipStrategy keeps it out
     * of the queue, so a view that attaches after showPreview never gets the preview.
     */
    inner class ShowPreviewCommand(val mission: Mission) : ViewCommand<AddMissionView>("showPreview", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.showPreview(mission)
        }
    }

    /**
     * Carries no data; like SuccessfulAddMissionCommand below, it is a one-time signal that a view
     * attaching later does not receive.
     */
    inner class ShowPaymentCommand : ViewCommand<AddMissionView>("showPayment", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.showPayment()
        }
    }

    inner class SuccessfulAddMissionCommand : ViewCommand<AddMissionView>("successfulAddMission", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.successfulAddMission()
        }
    }

    /**
     * The error text may be null and is passed to the view unchanged.
     */
    inner class ErrorEmptyTitleCommand(val error: String?) : ViewCommand<AddMissionView>("errorEmptyTitle", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.errorEmptyTitle(error)
        }
    }

    /**
     * The name initFileds and its tag string follow the interface method, so renaming that method
     * means changing this command, its tag and the override below together.
     */
    inner class InitFiledsCommand(val title: String?, val description: String?) : ViewCommand<AddMissionView>("initFileds", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.initFileds(title, description)
        }
    }

    /**
     * From here down, the commands cover methods that AddMissionView takes from BaseView, all
     * under SkipStrategy; for example, a progress indicator shown with true is not shown again on
     * a view that attaches afterwards.
     */
    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<AddMissionView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.showProgress(show)
        }
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<AddMissionView>("showError", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.showError(message)
        }
    }

    inner class ShowAlertCommand(val title: String, val message: String) : ViewCommand<AddMissionView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.showAlert(title, message)
        }
    }

    /**
     * Keeps the click listener and the title alongside the items; either of them may be null, and
     * both reach the view as given.
     */
    inner class ShowBottomDialogCommand(val items: List<BSItem>, val itemClickListener: ((itemId: Int) -> Unit)?, val title: String?)
        : ViewCommand<AddMissionView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    /**
     * The picked Uri comes back through the caller's onPickListener, and this class only hands the
     * lambda on to the view.
     */
    inner class ShowImagePickerCommand(val onPickListener: (uri: Uri) -> Unit) : ViewCommand<AddMissionView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.showImagePicker(onPickListener)
        }
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) : ViewCommand<AddMissionView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.showDatePicker(callback)
        }
    }

    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean) : ViewCommand<AddMissionView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    /**
     * Pairs a summary message with the list of ValidationError entries, and an empty list is
     * forwarded as it is.
     */
    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) : ViewCommand<AddMissionView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.showValidationError(message, errors)
        }
    }

    inner class ShowEmptyErrorCommand : ViewCommand<AddMissionView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.showEmptyError()
        }
    }

    inner class ShowNotPermittedCommand : ViewCommand<AddMissionView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.showNotPermitted()
        }
    }

    /**
     * The click handlers are typed as doubly nullable function types, which Kotlin treats as a
     * single nullable type; either may be null and is passed to showDialog unchanged.
     */
    inner class ShowDialogCommand(val title: String, val message: String?, val positiveText: String?, val negativeText: String?,
                                  val positiveClick: ((() -> Unit)?)?, val negativeClick: ((() -> Unit)?)?) : ViewCommand<AddMissionView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    /**
     * Back navigation under SkipStrategy: a call made while no view is attached is dropped, not
     * run later on the next view.
     */
    inner class OnBackCommand : ViewCommand<AddMissionView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.onBack()
        }
    }

    inner class LogoutCommand : ViewCommand<AddMissionView>("logout", SkipStrategy::class.java) {
        override fun apply(view: AddMissionView) {
            view.logout()
        }
    }

    /**
     * Live path for the one kept command: beforeApply queues this ShowImageCommand in place of any
     * earlier one, and then each attached view is called directly instead of through apply.
     */
    override fun showImage(img: String) {
        val command = ShowImageCommand(img)
        // This runs before the view check so the image is kept even with no view attached; for
        // example, showImage("a") and then showImage("b") while detached leave only the "b"
        // command, which is replayed on attach.
        mViewCommands.beforeApply(command)

        // With no attached view nothing is delivered, and the early return also skips afterApply,
        // so any strategy step meant for after delivery does not happen.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view: AddMissionView in mViews) {
            view.showImage(img)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Same order of steps as showImage, but SkipStrategy leaves the queue untouched, so the
     * preview reaches only the views attached at this moment.
     */
    override fun showPreview(mission: Mission) {
        val command = ShowPreviewCommand(mission)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view: AddMissionView in mViews) {
            view.showPreview(mission)
        }
        mViewCommands.afterApply(command)
    }

    override fun showPayment() {
        val command = ShowPaymentCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view: AddMissionView in mViews) {
            view.showPayment()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * If no view is attached when the presenter reports success, the early return means the event
     * is lost.
     */
    override fun successfulAddMission() {
        val command = SuccessfulAddMissionCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view: AddMissionView in mViews) {
            view.successfulAddMission()
        }
        mViewCommands.afterApply(command)
    }

    override fun errorEmptyTitle(error: String?) {
        val command = ErrorEmptyTitleCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view: AddMissionView in mViews) {
            view.errorEmptyTitle(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Sends the starting title and description once; a view that attaches later gets no initFileds
     * call from this class.
     */
    override fun initFileds(title: String?, description: String?) {
        val command = InitFiledsCommand(title, description)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view: AddMissionView in mViews) {
            view.initFileds(title, description)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The BaseView overrides from here on loop without an explicit view type but keep the same
     * order: beforeApply, the empty check, delivery, then afterApply.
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

    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((itemId: Int) -> Unit)?, title: String?) {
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
     * The lambda is passed to every attached view, and no command holding it is kept, because
     * SkipStrategy stores nothing.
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

    /**
     * Passes the six dialog arguments in the order the interface declares them; swapping the
     * positive and negative pairs here would attach each handler to the wrong button.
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
     * With no view attached, logout has no effect in this class, because the command is neither
     * delivered nor queued.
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
