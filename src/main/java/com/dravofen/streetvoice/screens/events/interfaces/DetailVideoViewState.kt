/*
 * Sits between a presenter and any number of attached DetailVideoView instances, recording each
 * call as a command before passing it on. Every override follows the same order: build a command
 * holding the arguments, give it to mViewCommands.beforeApply so its strategy can queue, replace
 * or ignore it, stop if no view is attached, otherwise call the same method on each attached view,
 * then call afterApply. The strategy class named inside each command decides what survives while
 * no view is attached. SkipStrategy calls are not queued, AddToEndSingleStrategy keeps the newest
 * call of each kind for replay, and OneExecutionStateStrategy calls wait for the next view and
 * then leave the queue.
 */
package com.dravofen.streetvoice.screens.events.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.Comment
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * Implements the view interface itself, so a presenter can hold it as its view; mViews and
 * mViewCommands come from MvpViewState and are shared by every method below.
 */
class `DetailVideoView$$State` : MvpViewState<DetailVideoView>(), DetailVideoView {

    /**
     * Progress uses SkipStrategy, so a spinner toggled while no view is attached is never shown to
     * a view that attaches later.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        // beforeApply has to run before the attached check, because that is where the strategy
        // queues the command; moving it below the early return would lose every replayable call
        // made while detached.
        mViewCommands.beforeApply(command)
        // With no attached view the method ends here and afterApply is not called, which is why a
        // queued OneExecutionStateStrategy command is still waiting when the next view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        // The loop calls the view method directly instead of command.apply; both do the same, and
        // with two attached views each one receives the call once.
        for (view in mViews) {
            view.showProgress(show)
        }
        // afterApply runs only after a real delivery; for OneExecutionStateStrategy commands it
        // removes the command, so a later attach does not run it a second time.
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

    /**
     * itemClickListener and title may be null and are forwarded unchanged; since the command is
     * skipped, this state holds no reference to the listener once the call returns.
     */
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((id: Int) -> Unit)?, title: String?) {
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
     * As with every SkipStrategy call, the picker opens only if a view is attached at the moment
     * of the call; otherwise onPickListener is never handed to a view from here.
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

    override fun showDatePicker(listener: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(listener)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showDatePicker(listener)
        }
        mViewCommands.afterApply(command)
    }

    override fun showTimePicker(listener: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command = ShowTimePickerCommand(listener, is24HourMode)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showTimePicker(listener, is24HourMode)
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
     * Every argument after title may be null; they reach each attached view in the same order as
     * declared here.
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

    /**
     * Back navigation and logout are skipped when detached, so a presenter calling them while no
     * view is attached gets no effect from this class.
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
     * The string given to ViewCommand names the method and serves as the command's tag;
     * SkipStrategy keeps the command out of the replay queue.
     */
    inner class LogoutCommand : ViewCommand<DetailVideoView>("logout", SkipStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.logout()
        }
    }

    inner class OnBackCommand : ViewCommand<DetailVideoView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.onBack()
        }
    }

    /**
     * Stores both click lambdas, but under SkipStrategy the command is not queued, so they are not
     * held by this state after the call.
     */
    inner class ShowDialogCommand(
        val title: String,
        val message: String?,
        val positiveText: String?,
        val negativeText: String?,
        val positiveClick: (() -> Unit)?,
        val negativeClick: (() -> Unit)?
    ) : ViewCommand<DetailVideoView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    inner class ShowNotPermittedCommand :  ViewCommand<DetailVideoView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.showNotPermitted()
        }
    }

    inner class ShowEmptyErrorCommand :  ViewCommand<DetailVideoView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.showEmptyError()
        }
    }

    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) :  ViewCommand<DetailVideoView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.showValidationError(message, errors)
        }
    }

    /**
     * The listener is stored as callback, a different name from the showTimePicker parameter, and
     * is forwarded together with the unchanged 24-hour flag.
     */
    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean) :  ViewCommand<DetailVideoView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) :  ViewCommand<DetailVideoView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.showDatePicker(callback)
        }
    }

    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) : ViewCommand<DetailVideoView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.showImagePicker(onPickListener)
        }
    }

    inner class ShowBottomDialogCommand(val items: List<BSItem>, val itemClickListener: ((id: Int) -> Unit)?, val title: String?) :  ViewCommand<DetailVideoView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    inner class ShowAlertCommand(val title: String, val message: String) :  ViewCommand<DetailVideoView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.showAlert(title, message)
        }
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<DetailVideoView>("showError", SkipStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.showError(message)
        }
    }

    inner class ShowProgressCommand(val show: Boolean ) : ViewCommand<DetailVideoView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.showProgress(show)
        }
    }

    /**
     * OneExecutionStateStrategy keeps showProfile only while no view is attached; it is applied
     * once, on the next view to attach, and then dropped, not reapplied on each attach.
     */
    inner class ShowProfileCommand(val profileId: String?) : ViewCommand<DetailVideoView>("showProfile", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.showProfile(profileId)
        }
    }

    /**
     * Holds the Video it was given; the queue keeps that reference only until the command has run
     * once on a view.
     */
    inner class ShowEditModeCommand(val video: Video?) : ViewCommand<DetailVideoView>("showEditMode", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.showEditMode(video)
        }
    }

    /**
     * Unlike the navigation commands, showReview is replayed: with AddToEndSingleStrategy,
     * showReview(true) followed by showReview(false) while detached leaves only the false call to
     * run on attach.
     */
    inner class ShowReviewCommand(val isPreview: Boolean) : ViewCommand<DetailVideoView>("showReview", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.showReview(isPreview)
        }
    }

    /**
     * A null recordId is passed on as is, and this command too runs once and is not reapplied on
     * a later attach.
     */
    inner class ShowCommentsScreensCommand(val recordId: String?) : ViewCommand<DetailVideoView>("showCommentsScreens", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.showCommentsScreens(recordId)
        }
    }

    /**
     * Join, repost and like each keep only their latest flag; they are separate command classes,
     * so a new like does not remove a queued repost.
     */
    inner class JoinCommand(val join: Boolean) : ViewCommand<DetailVideoView>("join", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.join(join)
        }
    }

    inner class RepostCommand(val repost: Boolean) : ViewCommand<DetailVideoView>("repost", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.repost(repost)
        }
    }

    inner class LikeCommand(val like: Boolean) : ViewCommand<DetailVideoView>("like", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.like(like)
        }
    }

    /**
     * The list is replayed as given on every attach until a newer setComments replaces it; the
     * queue holds that same list reference.
     */
    inner class SetCommentsCommand(val listComments: List<Comment>) : ViewCommand<DetailVideoView>("setComments", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.setComments(listComments)
        }
    }

    /**
     * A null video is queued and replayed like any other value; the newest setFields replaces any
     * earlier one in the queue.
     */
    inner class SetFieldsCommand(val video: Video?) : ViewCommand<DetailVideoView>("setFields", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DetailVideoView) {
            view.setFields(video)
        }
    }

    /**
     * When a view is attached, the video reaches it at once and the command also stays queued, so
     * a later re-attach shows the same fields again.
     */
    override fun setFields(video: Video?) {
        val command = SetFieldsCommand(video)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setFields(video)
        }
        mViewCommands.afterApply(command)
    }

    override fun setComments(listComments: List<Comment>) {
        val command = SetCommentsCommand(listComments)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setComments(listComments)
        }
        mViewCommands.afterApply(command)
    }

    override fun like(like: Boolean) {
        val command = LikeCommand(like)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.like(like)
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
            view.repost(repost)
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
            view.join(join)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * If several showCommentsScreens calls arrive while detached, each is queued, since this
     * strategy does not drop duplicates, and each runs once on the next attach in call order.
     */
    override fun showCommentsScreens(recordId: String?) {
        val command = ShowCommentsScreensCommand(recordId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showCommentsScreens(recordId)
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
            view.showReview(isPreview)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The view gets the same Video reference held by the command, whether it is delivered now or
     * waits in the queue for a later view.
     */
    override fun showEditMode(video: Video?) {
        val command = ShowEditModeCommand(video)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showEditMode(video)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * profileId is not checked here; a null is delivered to the view as it is.
     */
    override fun showProfile(profileId: String?) {
        val command = ShowProfileCommand(profileId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showProfile(profileId)
        }
        mViewCommands.afterApply(command)
    }
}
