/*
 * Stands in for EventsView on the presenter side, so the presenter can call the view whether or
 * not a real view is attached. Each interface method wraps its arguments in a ViewCommand subclass
 * and passes it to mViewCommands.beforeApply. It then calls the same method on every view in
 * mViews. It calls afterApply only when at least one view received the call. The strategy class on
 * each command decides whether the command stays queued for a view that attaches later: list
 * commands stay, and the SkipStrategy commands do not.
 */
package com.dravofen.streetvoice.screens.events.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.dravofen.streetvoice.screens.events.models.EventItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * Being open lets a subclass override single calls. The inherited mViews and mViewCommands are the
 * only state the shown methods read or change.
 */
open class `EventsView$$State` : MvpViewState<EventsView>(), EventsView {

    /**
     * Under AddToEndSingleStrategy, a new SetEventsCommand replaces the older one in the queue and
     * goes to the end. Example: with no view attached, setEvents(A), addEvent(x), setEvents(B)
     * leaves the queue as addEvent(x), setEvents(B). A view that attaches later gets x added and
     * then B set.
     */
    inner class SetEventsCommand(val list: List<EventItem>) : ViewCommand<EventsView>("setEvents", AddToEndSingleStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.setEvents(list)
        }
    }

    /**
     * The command keeps a reference to the caller's list. It does not copy it, so later changes to
     * that list would show up on replay.
     */
    inner class AddEventsCommand(val list: List<EventItem>) : ViewCommand<EventsView>("addEvents", AddToEndStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.addEvents(list)
        }
    }

    /**
     * The string passed to ViewCommand is the method name and serves as the command's tag. The
     * strategy class alone decides whether the command is queued.
     */
    inner class AddEventCommand(val event: EventItem) : ViewCommand<EventsView>("addEvent", AddToEndStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.addEvent(event)
        }
    }

    /**
     * Only the id travels with this command, not the item. An add and a later remove of the same
     * id are both kept, in call order.
     */
    inner class RemoveEventCommand(val eventId: String) : ViewCommand<EventsView>("removeEvent", AddToEndStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.removeEvent(eventId)
        }
    }

    /**
     * SkipStrategy commands are never queued. If no view is attached when the presenter calls, the
     * action is lost rather than replayed later.
     */
    inner class ShowProfileCommand(val profileId: String) : ViewCommand<EventsView>("showProfile", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.showProfile(profileId)
        }
    }

    inner class ShowEventCommand(val eventId: String) : ViewCommand<EventsView>("showEvent", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.showEvent(eventId)
        }
    }

    /**
     * The join flag is passed through unchanged, so one command type serves both values.
     */
    inner class JoinEventCommand(val eventId: String, val join: Boolean) : ViewCommand<EventsView>("joinEvent", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.joinEvent(eventId, join)
        }
    }

    inner class ShowCommentsCommand(val recordId: String) : ViewCommand<EventsView>("showComments", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.showComments(recordId)
        }
    }

    inner class ShareEventCommand(val event: EventItem) : ViewCommand<EventsView>("shareEvent", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.shareEvent(event)
        }
    }

    /**
     * Every override below follows the same steps as this one: build the command, call
     * beforeApply, call each attached view, then call afterApply.
     */
    override fun setEvents(list: List<EventItem>) {
        val command = SetEventsCommand(list)
        // beforeApply runs before the attached-view check so the strategy can queue the command
        // even with no view present. Here it also drops the previous SetEventsCommand.
        mViewCommands.beforeApply(command)

        // mViews can be null or empty when nothing is attached. In that case no view is called and
        // afterApply is skipped, leaving only what beforeApply did.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setEvents(list)
            }
            // afterApply runs once after all views have been called, not once per view.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each attached view receives the same list instance. The views are called one after another
     * on the calling thread.
     */
    override fun addEvents(list: List<EventItem>) {
        val command = AddEventsCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.addEvents(list)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun addEvent(event: EventItem) {
        val command = AddEventCommand(event)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.addEvent(event)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Removal is by id only, and the outcome of a replay depends on what the view holds at that
     * moment.
     */
    override fun removeEvent(eventId: String) {
        val command = RemoveEventCommand(eventId)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.removeEvent(eventId)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * If the presenter calls this while no view is attached, no screen opens, and nothing is
     * queued to open it later.
     */
    override fun showProfile(profileId: String) {
        val command = ShowProfileCommand(profileId)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showProfile(profileId)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showEvent(eventId: String) {
        val command = ShowEventCommand(eventId)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showEvent(eventId)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Like the other skip commands, a join request made while detached reaches no view.
     */
    override fun joinEvent(eventId: String, join: Boolean) {
        val command = JoinEventCommand(eventId, join)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.joinEvent(eventId, join)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showComments(recordId: String) {
        val command = ShowCommentsCommand(recordId)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showComments(recordId)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun shareEvent(event: EventItem) {
        val command = ShareEventCommand(event)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.shareEvent(event)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Progress is not retained. A view attaching after showProgress(true) gets no spinner until
     * the presenter calls showProgress again.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showProgress(show)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * An error shown while no view is attached is lost, because ShowErrorCommand is a skip
     * command.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showError(message)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showAlert(title, message)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The click listener and title are forwarded exactly as given, null included. The command also
     * holds the lambda, keeping it reachable as long as the command is referenced.
     */
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((position: Int) -> Unit)?, title: String?) {
        val command = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showBottomDialog(items, itemClickListener, title)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each attached view is handed the same pick callback instance.
     */
    override fun showImagePicker(onPickListener: (uri: Uri) -> Unit) {
        val command = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showImagePicker(onPickListener)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The date callback object is passed as is. This class does not track whether a picker is
     * open.
     */
    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showDatePicker(callback)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The callback and the is24HourMode flag are forwarded together to each attached view.
     */
    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showTimePicker(callback, is24HourMode)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The message and the list of field errors are delivered together in a single view call.
     */
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showValidationError(message, errors)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showEmptyError() {
        val command = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showEmptyError()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showNotPermitted() {
        val command = ShowNotPermittedCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showNotPermitted()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * All optional texts and both click lambdas are forwarded as given, null included. No dialog
     * state is kept for views that attach later.
     */
    override fun showDialog(title: String, message: String?, positiveText: String?, negativeText: String?, positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {
        val command = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * onBack and logout take no arguments, so their commands carry no fields. With no view
     * attached, the call has no effect.
     */
    override fun onBack() {
        val command = OnBackCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onBack()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.logout()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Command classes for the base view methods. Each is tagged with its method name and uses
     * SkipStrategy, so none is kept after the call that created it.
     */
    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<EventsView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.showProgress(show)
        }
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<EventsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.showError(message)
        }
    }

    inner class ShowAlertCommand(val title: String, val message: String) : ViewCommand<EventsView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.showAlert(title, message)
        }
    }

    /**
     * Holds the nullable listener and title as given, matching the showBottomDialog signature.
     */
    inner class ShowBottomDialogCommand(val items: List<BSItem>, val itemClickListener: ((position: Int) -> Unit)?, val title: String?) :
            ViewCommand<EventsView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    /**
     * The picked-uri lambda is stored as a non-null field.
     */
    inner class ShowImagePickerCommand(val onPickListener: (uri: Uri) -> Unit) : ViewCommand<EventsView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.showImagePicker(onPickListener)
        }
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) : ViewCommand<EventsView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.showDatePicker(callback)
        }
    }

    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean) :
            ViewCommand<EventsView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    /**
     * The errors list is held by reference, like the event lists above.
     */
    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) :
            ViewCommand<EventsView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.showValidationError(message, errors)
        }
    }

    /**
     * An argument-free command gets a new instance on each call and carries no data beyond its
     * class and tag.
     */
    inner class ShowEmptyErrorCommand : ViewCommand<EventsView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.showEmptyError()
        }
    }

    inner class ShowNotPermittedCommand : ViewCommand<EventsView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.showNotPermitted()
        }
    }

    /**
     * The six fields are kept in the same order as the showDialog parameters so apply can pass
     * them straight through.
     */
    inner class ShowDialogCommand(val title: String, val message: String?, val positiveText: String?, val negativeText: String?, val positiveClick: (() -> Unit)?, val negativeClick: (() -> Unit)?) :
            ViewCommand<EventsView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    inner class OnBackCommand : ViewCommand<EventsView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.onBack()
        }
    }

    /**
     * apply repeats the logout call on whichever view it is given.
     */
    inner class LogoutCommand : ViewCommand<EventsView>("logout", SkipStrategy::class.java) {
        override fun apply(view: EventsView) {
            view.logout()
        }
    }
}
