/*
 * Sends each ProfileVideoView call to every attached view and records it in a command queue, so a
 * view that attaches later can be brought to the same state. Each override follows one order: wrap
 * the arguments in a command object, pass it to mViewCommands.beforeApply so its strategy can
 * store, replace or drop it, call the same method on each view in mViews, then call afterApply.
 * Each inner command class holds the method name, the strategy class and the arguments, and its
 * apply repeats the call on one view. The overrides below showVideo and showComments come from
 * BaseView and follow the same pattern.
 */
package com.dravofen.streetvoice.screens.profile.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.dravofen.streetvoice.screens.profile.models.FeedVideoItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * Extends the view-state base and also implements ProfileVideoView, so callers can hold it in
 * place of a real view and never need to know whether one is attached.
 */
class `ProfileVideoView$$State` : MvpViewState<ProfileVideoView>(), ProfileVideoView {

    override fun setVideos(list: List<FeedVideoItem>) {
        val command = SetVideosCommand(list)
        // beforeApply runs before the attached-view check, so an AddToEndSingle command is queued
        // even when no view is present and is replayed through SetVideosCommand.apply once a view
        // attaches.
        mViewCommands.beforeApply(command)

        // With no views, the method returns right after queuing, and afterApply is not called for
        // this command.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Every attached view gets the same list reference; nothing here copies it, so later
        // changes to that list would reach both the views and the queued command.
        for (view in mViews) {
            view.setVideos(list)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy drops any queued setVideos before appending this one. For example,
     * the calls setVideos(A), addVideo(x), setVideos(C) leave the queue as [addVideo(x),
     * setVideos(C)], and a view that attaches later gets those two in that order.
     */
    inner class SetVideosCommand internal constructor(val list: List<FeedVideoItem>) : ViewCommand<ProfileVideoView>("setVideos", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.setVideos(list)
        }
    }

    override fun addVideos(list: List<FeedVideoItem>) {
        val command = AddVideosCommand(list)
        // AddToEndStrategy keeps every call. Three pages added while detached are all replayed, in
        // the order they were added.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.addVideos(list)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The list is kept as passed, so each replay re-adds these exact items.
     */
    inner class AddVideosCommand internal constructor(val list: List<FeedVideoItem>) : ViewCommand<ProfileVideoView>("addVideos", AddToEndStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.addVideos(list)
        }
    }

    override fun addVideo(video: FeedVideoItem) {
        val command = AddVideoCommand(video)
        // Single additions share the queue with addVideos and removeVideo, so replay keeps the
        // original order of adds and removes.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.addVideo(video)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The command keeps one FeedVideoItem and is appended to the end of the queue on every call.
     */
    inner class AddVideoCommand internal constructor(val video: FeedVideoItem) : ViewCommand<ProfileVideoView>("addVideo", AddToEndStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.addVideo(video)
        }
    }

    override fun removeVideo(videoId: String) {
        val command = RemoveVideoCommand(videoId)
        // Queued like the additions. For example, the calls addVideo(x) then removeVideo(x's id)
        // replay in that order, so a newly attached view ends without x.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.removeVideo(videoId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Only the id is stored, so the attached view must locate the item to remove by id.
     */
    inner class RemoveVideoCommand internal constructor(val videoId: String) : ViewCommand<ProfileVideoView>("removeVideo", AddToEndStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.removeVideo(videoId)
        }
    }

    override fun showProfile(profileId: String) {
        val command = ShowProfileCommand(profileId)
        // Under SkipStrategy, beforeApply does not keep the command. If no view is attached, the
        // early return means the profile is never opened, not even later.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProfile(profileId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The command object exists only for this one delivery; it is not replayed on attach.
     */
    inner class ShowProfileCommand internal constructor(val profileId: String) : ViewCommand<ProfileVideoView>("showProfile", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.showProfile(profileId)
        }
    }

    override fun showVideo(videoId: String) {
        val command = ShowVideoCommand(videoId)
        // Opens the video on every attached view at once. With several views attached, each view
        // acts on it.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showVideo(videoId)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowVideoCommand internal constructor(val videoId: String) : ViewCommand<ProfileVideoView>("showVideo", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.showVideo(videoId)
        }
    }

    /**
     * Like the other navigation calls, this reaches only the views attached at the moment of the
     * call.
     */
    override fun showComments(recordId: String) {
        val command = ShowCommentsCommand(recordId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showComments(recordId)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowCommentsCommand internal constructor(val recordId: String) : ViewCommand<ProfileVideoView>("showComments", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.showComments(recordId)
        }
    }

    /**
     * Progress is not queued, so a view that attaches during a load does not receive the last
     * showProgress(true) or showProgress(false).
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

    inner class ShowProgressCommand internal constructor(val show: Boolean) : ViewCommand<ProfileVideoView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.showProgress(show)
        }
    }

    /**
     * An error raised while no view is attached is dropped rather than shown on the next attach.
     */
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

    inner class ShowErrorCommand internal constructor(val message: String) : ViewCommand<ProfileVideoView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.showError(message)
        }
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
     * Title and message stay non-null here, unlike the optional fields of ShowDialogCommand.
     */
    inner class ShowAlertCommand internal constructor(val title: String, val message: String) : ViewCommand<ProfileVideoView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.showAlert(title, message)
        }
    }

    /**
     * The click listener may be null and is passed through unchanged. Because the command is
     * skipped, this is the only chance for a view to receive the lambda.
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
     * Holds the item list, the nullable listener and the nullable title only long enough to
     * deliver them.
     */
    inner class ShowBottomDialogCommand internal constructor(val items: List<BSItem>, val itemClickListener: ((Int) -> Unit)?, val title: String?) : ViewCommand<ProfileVideoView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    /**
     * The pick callback is not queued, so it is only delivered if a view is attached when this
     * method is called.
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

    inner class ShowImagePickerCommand internal constructor(val onPickListener: (Uri) -> Unit) : ViewCommand<ProfileVideoView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.showImagePicker(onPickListener)
        }
    }

    /**
     * The date callback goes straight to each attached view; a view that attaches later never sees
     * this picker request.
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

    inner class ShowDatePickerCommand internal constructor(val callback: DatePickerDialog.OnDateSetListener) : ViewCommand<ProfileVideoView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.showDatePicker(callback)
        }
    }

    /**
     * is24HourMode travels with the callback so each view builds the picker in the same mode.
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

    inner class ShowTimePickerCommand internal constructor(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean) : ViewCommand<ProfileVideoView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    /**
     * The message and the error list are delivered together unchanged; nothing here filters or
     * merges the errors.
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

    inner class ShowValidationErrorCommand internal constructor(val message: String, val errors: List<ValidationError>) : ViewCommand<ProfileVideoView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.showValidationError(message, errors)
        }
    }

    /**
     * Has no arguments: each call builds a fresh command, and with no view attached it is dropped.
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

    inner class ShowEmptyErrorCommand internal constructor() : ViewCommand<ProfileVideoView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.showEmptyError()
        }
    }

    /**
     * Like showEmptyError, this carries no data and is not queued.
     */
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

    inner class ShowNotPermittedCommand internal constructor() : ViewCommand<ProfileVideoView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.showNotPermitted()
        }
    }

    /**
     * Every nullable text and click handler is passed on as given, including null, so the view
     * decides what a missing button or message means.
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
     * All six values are kept together so the command can deliver them in one call.
     */
    inner class ShowDialogCommand internal constructor(val title: String, val message: String?, val positiveText: String?, val negativeText: String?, val positiveClick: (() -> Unit)?, val negativeClick: (() -> Unit)?) : ViewCommand<ProfileVideoView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    /**
     * Back navigation reaches only the views attached now; with none attached it is dropped.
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

    inner class OnBackCommand internal constructor() : ViewCommand<ProfileVideoView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.onBack()
        }
    }

    /**
     * Logout is delivered once to each attached view and is never replayed, so a view that
     * attaches later does not log out again.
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

    inner class LogoutCommand internal constructor() : ViewCommand<ProfileVideoView>("logout", SkipStrategy::class.java) {
        override fun apply(view: ProfileVideoView) {
            view.logout()
        }
    }
}
