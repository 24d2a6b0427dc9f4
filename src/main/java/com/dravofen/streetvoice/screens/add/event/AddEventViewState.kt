/*
 * Lets a presenter call the add-event screen whether or not a screen is attached, by turning each
 * call into a command object that goes through the view-command queue before reaching the views.
 * Each method builds its command and hands it to mViewCommands.beforeApply, so the command's
 * strategy decides whether it is stored. The method returns early when no view is attached;
 * otherwise it calls the same method on every view and then runs afterApply. Stored commands are
 * replayed later through their apply methods, so the strategy named in each command fixes what a
 * newly attached view receives.
 */
package com.dravofen.streetvoice.screens.add.event

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * Records each view call as a command and forwards it to the attached views;
 * with no view attached the command is only recorded.
 */
class `AddEventView$$State` : MvpViewState<AddEventView>(), AddEventView {

    /**
     * Tagged AddToEndSingleStrategy, so the queue keeps at most one of these: each new date drops
     * the earlier stored command before being added, e.g. showDate("a") then showDate("b") with no
     * view replays only showDate("b").
     */
    inner class ShowDateCommand(val date: String) :
        ViewCommand<AddEventView>("showDate", AddToEndSingleStrategy::class.java) {
        /**
         * Used on replay: the queue calls this on a view that attaches later, passing the value
         * captured when showDate ran.
         */
        override fun apply(view: AddEventView) {
            view.showDate(date)
        }
    }

    override fun showDate(date: String) {
        val c = ShowDateCommand(date)
        // Must run before the view check so the command is stored even when nothing is attached;
        // that stored copy is what a later view receives.
        mViewCommands.beforeApply(c)

        // With no views the method leaves here, after beforeApply but without afterApply, so only
        // the strategy's storing step has taken effect.
        if (mViews == null || mViews.isEmpty()) return

        // Passes the raw arguments straight to every attached view rather than going through the
        // command's apply.
        for (v in mViews) {
            v.showDate(date)
        }

        // Runs the strategy's after-step only once every attached view has received the call.
        mViewCommands.afterApply(c)
    }

    inner class ShowTimeCommand(val time: String) :
        ViewCommand<AddEventView>("showTime", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AddEventView) {
            view.showTime(time)
        }
    }

    override fun showTime(time: String) {
        val c = ShowTimeCommand(time)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showTime(time)
        }

        mViewCommands.afterApply(c)
    }

    /**
     * SkipStrategy commands like this are never stored, so a finishEvent issued while no view is
     * attached reaches no view, now or later.
     */
    inner class FinishEventCommand :
        ViewCommand<AddEventView>("finishEvent", SkipStrategy::class.java) {
        override fun apply(view: AddEventView) {
            view.finishEvent()
        }
    }

    override fun finishEvent() {
        val c = FinishEventCommand()
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.finishEvent()
        }

        mViewCommands.afterApply(c)
    }

    /**
     * The event may be null; it is passed through unchanged to each view, and as a skipped command
     * it is not kept for views that attach afterwards.
     */
    inner class ShowPreviewCommand(val detailEvent: Event?) :
        ViewCommand<AddEventView>("showPreview", SkipStrategy::class.java) {
        override fun apply(view: AddEventView) {
            view.showPreview(detailEvent)
        }
    }

    override fun showPreview(detailEvent: Event?) {
        val c = ShowPreviewCommand(detailEvent)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showPreview(detailEvent)
        }

        mViewCommands.afterApply(c)
    }

    /**
     * showPayment is skipped as well, so a view that attaches later is not asked to show payment
     * again.
     */
    inner class ShowPaymentCommand :
        ViewCommand<AddEventView>("showPayment", SkipStrategy::class.java) {
        override fun apply(view: AddEventView) {
            view.showPayment()
        }
    }

    override fun showPayment() {
        val c = ShowPaymentCommand()
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showPayment()
        }

        mViewCommands.afterApply(c)
    }

    /**
     * Keeps only the latest image, null included: showImage("a") followed by showImage(null)
     * leaves just showImage(null) to replay to a reattached view.
     */
    inner class ShowImageCommand(val img: String?) :
        ViewCommand<AddEventView>("showImage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AddEventView) {
            view.showImage(img)
        }
    }

    override fun showImage(img: String?) {
        val c = ShowImageCommand(img)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showImage(img)
        }

        mViewCommands.afterApply(c)
    }

    /**
     * Skipped like finishEvent, so a success call raised while the screen is detached is not
     * delivered when it reattaches.
     */
    inner class SuccessfulAddEventCommand :
        ViewCommand<AddEventView>("successfulAddEvent", SkipStrategy::class.java) {
        override fun apply(view: AddEventView) {
            view.successfulAddEvent()
        }
    }

    override fun successfulAddEvent() {
        val c = SuccessfulAddEventCommand()
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.successfulAddEvent()
        }

        mViewCommands.afterApply(c)
    }

    /**
     * Both strings travel in one command, so replay restores title and description together; a
     * later call replaces both, even when one of them is null.
     */
    inner class ShowTitleAndDescriptionCommand(
        val title: String?,
        val description: String?
    ) : ViewCommand<AddEventView>("showTitleAndDescription", AddToEndSingleStrategy::class.java) {

        override fun apply(view: AddEventView) {
            view.showTitleAndDescription(title, description)
        }
    }

    /**
     * Replacing works by command class, not by arguments: any earlier
     * ShowTitleAndDescriptionCommand is removed even if it held the same strings.
     */
    override fun showTitleAndDescription(title: String?, description: String?) {
        val c = ShowTitleAndDescriptionCommand(title, description)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showTitleAndDescription(title, description)
        }

        mViewCommands.afterApply(c)
    }

    /**
     * An empty-title error is delivered only to views attached at the moment of the call; its
     * possibly null error text is passed on unchanged.
     */
    inner class ErrorEmptyTitleCommand(val error: String?) :
        ViewCommand<AddEventView>("errorEmptyTitle", SkipStrategy::class.java) {
        override fun apply(view: AddEventView) {
            view.errorEmptyTitle(error)
        }
    }

    override fun errorEmptyTitle(error: String?) {
        val c = ErrorEmptyTitleCommand(error)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.errorEmptyTitle(error)
        }

        mViewCommands.afterApply(c)
    }

    /**
     * Unlike showTitleAndDescription, which is kept for replay, setDescription uses SkipStrategy,
     * so text set through it reaches only views attached at the time of the call.
     */
    inner class SetDescriptionCommand(val text: String) :
        ViewCommand<AddEventView>("setDescription", SkipStrategy::class.java) {
        override fun apply(view: AddEventView) {
            view.setDescription(text)
        }
    }

    override fun setDescription(text: String) {
        val c = SetDescriptionCommand(text)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.setDescription(text)
        }

        mViewCommands.afterApply(c)
    }

    /**
     * The only AddToEndStrategy command here: every call is appended and none replaces another, so
     * setPlace("x") then setPlace("y") while detached replays both, and the view receives "x" and
     * then "y".
     */
    inner class SetPlaceCommand(val place: String) :
        ViewCommand<AddEventView>("setPlace", AddToEndStrategy::class.java) {
        override fun apply(view: AddEventView) {
            view.setPlace(place)
        }
    }

    override fun setPlace(place: String) {
        val c = SetPlaceCommand(place)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.setPlace(place)
        }

        mViewCommands.afterApply(c)
    }

    /**
     * showProgress and the commands after it implement methods AddEventView inherits from
     * BaseView; all of them use SkipStrategy, so none is replayed.
     */
    inner class ShowProgressCommand(val show: Boolean) :
        ViewCommand<AddEventView>("showProgress", SkipStrategy::class.java) {

        override fun apply(view: AddEventView) {
            view.showProgress(show)
        }
    }

    /**
     * A progress state set while detached is lost; a view that attaches later receives neither the
     * show nor the hide call.
     */
    override fun showProgress(show: Boolean) {
        val c = ShowProgressCommand(show)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showProgress(show)
        }

        mViewCommands.afterApply(c)
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<AddEventView>("showError", SkipStrategy::class.java) {

        override fun apply(view: AddEventView) {
            view.showError(message)
        }
    }

    override fun showError(message: String) {
        val c = ShowErrorCommand(message)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showError(message)
        }

        mViewCommands.afterApply(c)
    }

    inner class ShowAlertCommand(val title: String, val message: String) :
        ViewCommand<AddEventView>("showAlert", SkipStrategy::class.java) {

        override fun apply(view: AddEventView) {
            view.showAlert(title, message)
        }
    }

    override fun showAlert(title: String, message: String) {
        val c = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showAlert(title, message)
        }

        mViewCommands.afterApply(c)
    }

    /**
     * The click listener is captured in the command, but because the command is skipped the state
     * does not hold it after the call returns.
     */
    inner class ShowBottomDialogCommand(
        val items: List<BSItem>,
        val itemClickListener: ((Int) -> Unit)?,
        val title: String?
    ) : ViewCommand<AddEventView>("showBottomDialog", SkipStrategy::class.java) {

        override fun apply(view: AddEventView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    override fun showBottomDialog(
        items: List<BSItem>,
        itemClickListener: ((Int) -> Unit)?,
        title: String?
    ) {
        val c = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showBottomDialog(items, itemClickListener, title)
        }

        mViewCommands.afterApply(c)
    }

    /**
     * The pick listener is handed to each attached view unchanged; a call made while detached
     * never passes the listener to any view.
     */
    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) :
        ViewCommand<AddEventView>("showImagePicker", SkipStrategy::class.java) {

        override fun apply(view: AddEventView) {
            view.showImagePicker(onPickListener)
        }
    }

    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        val c = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showImagePicker(onPickListener)
        }

        mViewCommands.afterApply(c)
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) :
        ViewCommand<AddEventView>("showDatePicker", SkipStrategy::class.java) {

        override fun apply(view: AddEventView) {
            view.showDatePicker(callback)
        }
    }

    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val c = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showDatePicker(callback)
        }

        mViewCommands.afterApply(c)
    }

    /**
     * is24HourMode is carried alongside the listener so each view receives the same clock format
     * the presenter chose.
     */
    inner class ShowTimePickerCommand(
        val callback: BottomSheetTimePickerDialog.OnTimeSetListener,
        val is24HourMode: Boolean
    ) : ViewCommand<AddEventView>("showTimePicker", SkipStrategy::class.java) {

        override fun apply(view: AddEventView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    override fun showTimePicker(
        callback: BottomSheetTimePickerDialog.OnTimeSetListener,
        is24HourMode: Boolean
    ) {
        val c = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showTimePicker(callback, is24HourMode)
        }

        mViewCommands.afterApply(c)
    }

    /**
     * The message and the full list of validation errors go together to each view; the list is
     * passed as given, without filtering or copying here.
     */
    inner class ShowValidationErrorCommand(
        val message: String,
        val errors: List<ValidationError>
    ) : ViewCommand<AddEventView>("showValidationError", SkipStrategy::class.java) {

        override fun apply(view: AddEventView) {
            view.showValidationError(message, errors)
        }
    }

    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val c = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showValidationError(message, errors)
        }

        mViewCommands.afterApply(c)
    }

    inner class ShowEmptyErrorCommand :
        ViewCommand<AddEventView>("showEmptyError", SkipStrategy::class.java) {

        override fun apply(view: AddEventView) {
            view.showEmptyError()
        }
    }

    override fun showEmptyError() {
        val c = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showEmptyError()
        }

        mViewCommands.afterApply(c)
    }

    /**
     * Takes no arguments, so each such command is interchangeable; nothing is stored and each call
     * acts only on the views present.
     */
    inner class ShowNotPermittedCommand :
        ViewCommand<AddEventView>("showNotPermitted", SkipStrategy::class.java) {

        override fun apply(view: AddEventView) {
            view.showNotPermitted()
        }
    }

    override fun showNotPermitted() {
        val c = ShowNotPermittedCommand()
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showNotPermitted()
        }

        mViewCommands.afterApply(c)
    }

    /**
     * Both button texts and click handlers may be null and are forwarded as is; only the title is
     * required.
     */
    inner class ShowDialogCommand(
        val title: String,
        val message: String?,
        val positiveText: String?,
        val negativeText: String?,
        val positiveClick: (() -> Unit)?,
        val negativeClick: (() -> Unit)?
    ) : ViewCommand<AddEventView>("showDialog", SkipStrategy::class.java) {

        override fun apply(view: AddEventView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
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
        val c = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }

        mViewCommands.afterApply(c)
    }

    /**
     * Navigation commands such as onBack are skipped too, so a back request made while no view is
     * attached has no effect on any view.
     */
    inner class OnBackCommand :
        ViewCommand<AddEventView>("onBack", SkipStrategy::class.java) {

        override fun apply(view: AddEventView) {
            view.onBack()
        }
    }

    override fun onBack() {
        val c = OnBackCommand()
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.onBack()
        }

        mViewCommands.afterApply(c)
    }

    /**
     * Like onBack, a logout call made while detached is dropped and is not retried when a view
     * attaches.
     */
    inner class LogoutCommand :
        ViewCommand<AddEventView>("logout", SkipStrategy::class.java) {

        override fun apply(view: AddEventView) {
            view.logout()
        }
    }

    override fun logout() {
        val c = LogoutCommand()
        mViewCommands.beforeApply(c)

        if (mViews == null || mViews.isEmpty()) return

        for (v in mViews) {
            v.logout()
        }

        mViewCommands.afterApply(c)
    }

}
