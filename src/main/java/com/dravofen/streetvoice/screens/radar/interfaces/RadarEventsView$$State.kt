/*
 * Keeps the radar events view in step when a view attaches late or again after being recreated.
 * Each override wraps its arguments in the matching inner ViewCommand and passes it to
 * mViewCommands.beforeApply. It then calls the same method on every attached view and finally
 * passes the command to afterApply. The strategy class given to each command decides whether it
 * stays in the queue that is replayed to views that attach later. Every command here uses
 * SkipStrategy except AddEventMarkerCommand, which uses AddToEndStrategy, so markers are the only
 * calls a later view gets back.
 */
package com.dravofen.streetvoice.screens.radar.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.base.ui.item.MapMarker
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

// Forwards each call to the attached views and records it as a command so it can be replayed later.
class `RadarEventsView$$State` : MvpViewState<RadarEventsView>(), RadarEventsView {
    /**
     * Markers pile up rather than replace each other: after three calls while the map view is
     * detached, a view attaching next receives three addEventMarker calls in the same order. A
     * null marker is recorded and forwarded unchanged.
     */
    override fun addEventMarker(marker: MapMarker?) {
        val command = AddEventMarkerCommand(marker)
        // beforeApply comes before the view check, so under AddToEndStrategy the command is queued
        // even when no view is attached; moving the check above it would lose markers added while
        // the screen is gone.
        mViewCommands.beforeApply(command)

        // With no view attached the method returns here and afterApply is never reached; only what
        // beforeApply queued can reach a view later.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Every attached view gets the same argument, in the order mViews iterates.
        mViews.forEach {
            it.addEventMarker(marker)
        }

        // afterApply runs only once all attached views have handled the call.
        mViewCommands.afterApply(command)
    }

    /**
     * Under SkipStrategy nothing is queued, so an event requested while no view is attached is
     * dropped and never shown later.
     */
    override fun showEvent(eventId: String) {
        val command = ShowEventCommand(eventId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showEvent(eventId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The flag is not kept for replay: a view attaching after showProgress(true) does not receive
     * that call from this state.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like the other skipped messages, the error reaches only views attached at the moment of the
     * call.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showError(message)
        }

        mViewCommands.afterApply(command)
    }

    override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showAlert(title, message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The same listener instance goes to every attached view, so with two views a click in either
     * one invokes it; a null listener or title is forwarded as given.
     */
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        val command = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showBottomDialog(items, itemClickListener, title)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The Uri callback lives only in this call's command; because it is skipped, a view that
     * attaches later never opens the picker for it.
     */
    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        val command = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showImagePicker(onPickListener)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The date listener is handed straight to each view; results come back through it, not through
     * this state.
     */
    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showDatePicker(callback)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * is24HourMode travels with the callback unchanged, so every attached view opens the picker in
     * the same mode.
     */
    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showTimePicker(callback, is24HourMode)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The errors list is passed by reference to the command and every view, so the views all see
     * the same list object.
     */
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showValidationError(message, errors)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Takes no arguments, so the command carries nothing beyond its tag.
     */
    override fun showEmptyError() {
        val command = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showEmptyError()
        }

        mViewCommands.afterApply(command)
    }

    override fun showNotPermitted() {
        val command = ShowNotPermittedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showNotPermitted()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Message, button texts and both click handlers may be null and are forwarded exactly as
     * received, with no defaults filled in here.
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

        mViews.forEach {
            it.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Back and logout requests made while no view is attached are skipped, so they have no effect
     * on a view that attaches afterwards.
     */
    override fun onBack() {
        val command = OnBackCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.onBack()
        }

        mViewCommands.afterApply(command)
    }

    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.logout()
        }

        mViewCommands.afterApply(command)
    }


    /**
     * The first ViewCommand argument is the tag the strategy uses to identify the command; every
     * inner command here uses its method's name as its tag.
     */
    inner class LogoutCommand : ViewCommand<RadarEventsView>("logout", SkipStrategy::class.java) {
        /**
         * apply replays the call on one view; for the commands here the strategy decides whether
         * apply is ever run for a view attaching later.
         */
        override fun apply(view: RadarEventsView) {
            view.logout()
        }
    }

    inner class OnBackCommand : ViewCommand<RadarEventsView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: RadarEventsView) {
            view.onBack()
        }
    }

    /**
     * Stores all six dialog arguments so apply can call the view with the same values and handlers
     * it was created with.
     */
    inner class ShowDialogCommand(val title: String,
                                  val message: String?,
                                  val positiveText: String?,
                                  val negativeText: String?,
                                  val positiveClick: (() -> Unit)?,
                                  val negativeClick: (() -> Unit)?
    ) : ViewCommand<RadarEventsView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: RadarEventsView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    inner class ShowNotPermittedCommand : ViewCommand<RadarEventsView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: RadarEventsView) {
            view.showNotPermitted()
        }
    }

    inner class ShowEmptyErrorCommand : ViewCommand<RadarEventsView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: RadarEventsView) {
            view.showEmptyError()
        }
    }

    /**
     * message and errors are kept as given, so apply calls the view with the original list object.
     */
    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) : ViewCommand<RadarEventsView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: RadarEventsView) {
            view.showValidationError(message, errors)
        }
    }

    /**
     * Keeps both the listener and the mode flag so apply reproduces the original call exactly.
     */
    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean) : ViewCommand<RadarEventsView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: RadarEventsView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) : ViewCommand<RadarEventsView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: RadarEventsView) {
            view.showDatePicker(callback)
        }
    }

    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) : ViewCommand<RadarEventsView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: RadarEventsView) {
            view.showImagePicker(onPickListener)
        }
    }

    /**
     * Keeps the items list, listener and title unchanged for apply.
     */
    inner class ShowBottomDialogCommand(val items: List<BSItem>,
                                        val itemClickListener: ((Int) -> Unit)?,
                                        val title: String?
    ) : ViewCommand<RadarEventsView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: RadarEventsView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    inner class ShowAlertCommand(val title: String, val message: String) : ViewCommand<RadarEventsView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: RadarEventsView) {
            view.showAlert(title, message)
        }
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<RadarEventsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: RadarEventsView) {
            view.showError(message)
        }
    }

    /**
     * show is the only stored value; apply passes it straight to the view.
     */
    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<RadarEventsView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: RadarEventsView) {
            view.showProgress(show)
        }
    }

    inner class ShowEventCommand(val eventId: String) : ViewCommand<RadarEventsView>("showEvent", SkipStrategy::class.java) {
        override fun apply(view: RadarEventsView) {
            view.showEvent(eventId)
        }
    }

    /**
     * The only command using AddToEndStrategy, matching the annotation on
     * RadarEventsView.addEventMarker, just as ShowEventCommand's SkipStrategy matches showEvent.
     */
    inner class AddEventMarkerCommand(val marker: MapMarker?) : ViewCommand<RadarEventsView>("addEventMarker", AddToEndStrategy::class.java) {
        override fun apply(view: RadarEventsView) {
            view.addEventMarker(marker)
        }
    }
}
