/*
 * Records each DetailEventView call as a command object and forwards it to every view attached at
 * that moment, so a presenter can call one object whether or not a screen exists. Every method
 * follows the same order: build the command, pass it to mViewCommands.beforeApply so its strategy
 * can store it, return early if no view is attached, otherwise call the same method on each view
 * and then afterApply. Screen-specific commands carry the strategy named on the interface, while
 * the shared base-view commands (progress, errors, dialogs, pickers, back, logout) use
 * SkipStrategy and are never stored. When a view attaches, the stored commands are replayed to it
 * in queue order, which is how a recreated screen gets back its state.
 */
package com.dravofen.streetvoice.screens.events.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.Comment
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * MvpViewState supplies mViews, the set of attached views, and mViewCommands, the command queue
 * shared by every method below. Each override here pairs with an inner command class whose apply
 * repeats the same call during replay.
 */
class `DetailEventView$$State` : MvpViewState<DetailEventView>(), DetailEventView {

    /**
     * With no view attached, setMarker(10.0, 20.0) followed by setMarker(11.0, 21.0) leaves only
     * the second command queued, so the next view to attach receives a single setMarker(11.0,
     * 21.0).
     */
    override fun setMarker(lon: Double?, lat: Double?) {
        val command = SetMarkerCommand(lon, lat)
        // This must come before the empty-view check because it is the only point where the
        // command enters the queue; moving it below the return would lose the state whenever no
        // screen is attached.
        mViewCommands.beforeApply(command)

        // Returning here also skips afterApply, so a OneExecutionStateStrategy command stays
        // queued until a view attaches and runs it, while an AddToEndSingleStrategy command stays
        // queued in either case.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Each attached view receives the same arguments that were stored in the command, so the
        // live call and any later replay show the same thing.
        for (view in mViews) {
            view!!.setMarker(lon, lat)
        }

        // For AddToEndSingleStrategy this leaves the command in the queue. For
        // OneExecutionStateStrategy it removes the command after the live call. For SkipStrategy
        // it does nothing, since nothing was stored.
        mViewCommands.afterApply(command)
    }

    /**
     * A null event is queued and replayed like any other value, so whatever setFields does with
     * null runs again on each recreated view.
     */
    override fun setFields(event: Event?) {
        val command = SetFieldsCommand(event)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.setFields(event)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each call replaces the list queued earlier: after setComments(a) and then setComments(b), a
     * recreated view receives only b, so every call has to pass the complete list to be shown.
     */
    override fun setComments(listComments: List<Comment>) {
        val command = SetCommentsCommand(listComments)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.setComments(listComments)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * like, repost and join each keep one queued flag, and the three are independent of each
     * other; like(true) followed by like(false) replays only like(false).
     */
    override fun like(like: Boolean) {
        val command = LikeCommand(like)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.like(like)
        }

        mViewCommands.afterApply(command)
    }

    override fun repost(repost: Boolean) {
        val command = RepostCommand(repost)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.repost(repost)
        }

        mViewCommands.afterApply(command)
    }

    override fun join(join: Boolean) {
        val command = JoinCommand(join)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.join(join)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A call made while a view is attached is removed by afterApply right after it runs, so
     * recreating the screen does not open the comments again. A call made with no view attached
     * waits and fires on the next attach.
     */
    override fun showCommentsScreens(recordId: String?) {
        val command = ShowCommentsScreensCommand(recordId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.showCommentsScreens(recordId)
        }

        mViewCommands.afterApply(command)
    }

    override fun showButtonDonate(show: Boolean) {
        val command = ShowButtonDonateCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.showButtonDonate(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun showReview(isPreview: Boolean) {
        val command = ShowReviewCommand(isPreview)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.showReview(isPreview)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Unlike the other navigation arguments, link is non-null. The command holds it only until a
     * view runs it.
     */
    override fun openDonate(link: String) {
        val command = OpenDonateCommand(link)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.openDonate(link)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The Event passed here stays in the queue only until a view runs the command, after which
     * afterApply drops it.
     */
    override fun showEditMode(detailEvent: Event?) {
        val command = ShowEditModeCommand(detailEvent)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.showEditMode(detailEvent)
        }

        mViewCommands.afterApply(command)
    }

    override fun showProfile(profileId: String?) {
        val command = ShowProfileCommand(profileId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.showProfile(profileId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * hideButtons and showButtonDonate are separate queued commands and replay in queue order.
     * After hideButtons() then showButtonDonate(true), the replay hides first and then shows
     * donate; calling hideButtons() again moves it to the end, so it replays last.
     */
    override fun hideButtons() {
        val command = HideButtonsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.hideButtons()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Here showProgress uses SkipStrategy, so nothing is queued. A progress state set while no
     * view is attached, or before a recreation, is not restored on the next view.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.showProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Errors, alerts and the other base-view messages reach only the views attached at call time.
     * With none attached, the message is dropped at the early return.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.showError(message)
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
            view!!.showAlert(title, message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The listener and title go straight to the view. Because SkipStrategy stores nothing, these
     * lambdas are not replayed to a view that attaches later.
     */
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        val command = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.showBottomDialog(items, itemClickListener, title)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The pick callback reaches only the views attached now. If the screen is absent, the picker
     * never opens and the callback is never handed to a view.
     */
    override fun showImagePicker(onPickListener: (uri: Uri) -> Unit) {
        val command = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.showImagePicker(onPickListener)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like the time picker below, the date callback is passed through once and not kept for
     * replay.
     */
    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.showDatePicker(callback)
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
            view!!.showTimePicker(callback, is24HourMode)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The message and the error list are forwarded together, unchanged, to each attached view.
     */
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.showValidationError(message, errors)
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
            view!!.showEmptyError()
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
            view!!.showNotPermitted()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * All six arguments go through unchanged: null texts or click handlers are passed on for the
     * view to handle, and nothing is queued.
     */
    override fun showDialog(
        title: String,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        positiveClick: (() -> Unit)?,
        negativeClick: (() -> Unit)?
    ) {

        val command =
            ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * onBack and logout also use SkipStrategy, so calling them with no view attached has no
     * effect, not even a delayed one.
     */
    override fun onBack() {
        val command = OnBackCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view!!.onBack()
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
            view!!.logout()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Every command pairs a tag, equal to the method name, with a strategy class. apply is what
     * the queue calls on replay, and it must forward the same arguments in the same order as the
     * matching live call above.
     */
    inner class LogoutCommand : ViewCommand<DetailEventView>("logout", SkipStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.logout()
        }
    }

    inner class OnBackCommand : ViewCommand<DetailEventView>("onBack", SkipStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.onBack()
        }
    }

    /**
     * The constructor captures all six dialog arguments, but under SkipStrategy the command never
     * stays in the queue, so they are used only by the live call.
     */
    inner class ShowDialogCommand(
        val title: String, val message: String?, val positiveText: String?, val negativeText: String?,
        val positiveClick: (() -> Unit)?, val negativeClick: (() -> Unit)?
    ) :
        ViewCommand<DetailEventView>("showDialog", SkipStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    inner class ShowNotPermittedCommand : ViewCommand<DetailEventView>("showNotPermitted", SkipStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showNotPermitted()
        }
    }

    inner class ShowEmptyErrorCommand : ViewCommand<DetailEventView>("showEmptyError", SkipStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showEmptyError()
        }
    }

    /**
     * Of the base-view commands, this one carries the most data, and like them it is never
     * replayed.
     */
    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) : ViewCommand<DetailEventView>("showValidationError", SkipStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showValidationError(message, errors)
        }
    }

    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean) :
        ViewCommand<DetailEventView>("showTimePicker", SkipStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) :
        ViewCommand<DetailEventView>("showDatePicker", SkipStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showDatePicker(callback)
        }
    }

    inner class ShowImagePickerCommand(val onPickListener: (uri: Uri) -> Unit) :
        ViewCommand<DetailEventView>("showImagePicker", SkipStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showImagePicker(onPickListener)
        }
    }

    inner class ShowBottomDialogCommand(val items: List<BSItem>, val itemClickListener: ((Int) -> Unit)?, val title: String?) :
        ViewCommand<DetailEventView>("showBottomDialog", SkipStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    inner class ShowAlertCommand(val title: String, val message: String) :
            ViewCommand<DetailEventView>("showAlert", SkipStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showAlert(title, message)
        }
    }

    inner class ShowErrorCommand(val message: String) :
            ViewCommand<DetailEventView>("showError", SkipStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showError(message)
        }
    }

    inner class ShowProgressCommand(val show: Boolean) :
            ViewCommand<DetailEventView>("showProgress", SkipStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showProgress(show)
        }
    }

    /**
     * The command takes no arguments, so every instance is equivalent. Repeated calls still leave
     * just one in the queue.
     */
    inner class HideButtonsCommand : ViewCommand<DetailEventView>("hideButtons", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.hideButtons()
        }
    }

    /**
     * Like showEditMode, openDonate and showCommentsScreens, this is a one-shot navigation under
     * OneExecutionStateStrategy. It is kept only while no view is attached, runs once on the next
     * view to attach, and is then dropped, so a reattached view is not sent there again.
     */
    inner class ShowProfileCommand(val profileId: String?) :
        ViewCommand<DetailEventView>("showProfile", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showProfile(profileId)
        }
    }

    /**
     * beforeApply and afterApply use this command's own strategy, not the interface annotation. If
     * the two disagreed, replay would differ from what the interface states, so they must be
     * changed together.
     */
    inner class ShowEditModeCommand(val detailEvent: Event?) :
        ViewCommand<DetailEventView>("showEditMode", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showEditMode(detailEvent)
        }
    }

    /**
     * Opening the donate link is one-shot: a call made with no view attached opens it on the first
     * view to attach and never on a later one.
     */
    inner class OpenDonateCommand(val link: String) :
        ViewCommand<DetailEventView>("openDonate", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.openDonate(link)
        }
    }

    /**
     * Only the last isPreview value is replayed, so a recreated screen shows the mode from the
     * latest call.
     */
    inner class ShowReviewCommand(val isPreview: Boolean) :
        ViewCommand<DetailEventView>("showReview", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showReview(isPreview)
        }
    }

    /**
     * Stores the last show flag, so hiding the donate button survives recreation until a later
     * call with a different value.
     */
    inner class ShowButtonDonateCommand(val show: Boolean) :
        ViewCommand<DetailEventView>("showButtonDonate", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showButtonDonate(show)
        }
    }

    /**
     * recordId may be null. It is passed through as given both live and on a pending replay.
     */
    inner class ShowCommentsScreensCommand(val recordId: String?) :
        ViewCommand<DetailEventView>("showCommentsScreens", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.showCommentsScreens(recordId)
        }
    }

    /**
     * Replays only the latest join flag. The like and repost commands below follow the same
     * pattern.
     */
    inner class JoinCommand(val join: Boolean) :
        ViewCommand<DetailEventView>("join", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.join(join)
        }
    }

    inner class RepostCommand(val repost: Boolean) :
        ViewCommand<DetailEventView>("repost", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.repost(repost)
        }
    }

    inner class LikeCommand(val like: Boolean) :
        ViewCommand<DetailEventView>("like", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.like(like)
        }
    }

    /**
     * The list reference stays queued for the life of this state object, until a later setComments
     * call replaces it.
     */
    inner class SetCommentsCommand(val listComments: List<Comment>) :
        ViewCommand<DetailEventView>("setComments", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.setComments(listComments)
        }
    }

    /**
     * The event reference stays queued until a later setFields call replaces it, and each newly
     * attached view receives it through apply.
     */
    inner class SetFieldsCommand(val event: Event?) :
        ViewCommand<DetailEventView>("setFields", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.setFields(event)
        }
    }

    /**
     * The arguments keep the interface's lon, lat order in both the direct call and the replay.
     * Changing the order in only one place would show a different marker position after recreation
     * than on the first call.
     */
    inner class SetMarkerCommand(val lon: Double?, val lat: Double?) :
        ViewCommand<DetailEventView>("setMarker", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DetailEventView) {
            view.setMarker(lon, lat)
        }
    }
}
