/*
 * Records calls made on a ProfileFollowersView and forwards them to every attached view, so that a
 * view attaching later can be brought up to date by replay. Each override wraps its arguments in a
 * matching inner command. It then lets mViewCommands apply that command's strategy through
 * beforeApply, calls the same method on each view in mViews, and finishes with afterApply. Only
 * setProfiles and addProfiles use queueing strategies. Every other command uses SkipStrategy, so
 * it reaches only the views attached at the moment of the call.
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
import com.dravofen.streetvoice.screens.search.models.ProfileItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

// Class name follows the generated view state naming that Moxy resolves by name
class `ProfileFollowersView$$State` : MvpViewState<ProfileFollowersView>(), ProfileFollowersView {

    /**
     * With AddToEndSingleStrategy, beforeApply removes any earlier SetProfilesCommand from the
     * queue and appends this one, so a late view replays only the newest full list. For example,
     * setProfiles(A), addProfiles(B), setProfiles(C) leaves the queue as addProfiles(B),
     * setProfiles(C), because AddProfilesCommand is a different command and stays.
     */
    override fun setProfiles(list: List<ProfileItem>) {
        val command = SetProfilesCommand(list)
        // beforeApply runs before the views are checked, so the command is already queued (or,
        // under SkipStrategy, dropped) even when no view is attached.
        mViewCommands.beforeApply(command)
        // With no attached view the method stops here, and a queued command waits for replay when
        // a view attaches.
        if (mViews == null || mViews.isEmpty()) return
        // Every attached view gets the call directly, since mViews can hold more than one view.
        for (view in mViews) view.setProfiles(list)
        // afterApply gives the command's strategy its hook once all views have been called.
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy keeps every AddProfilesCommand, so a late view replays each page in call
     * order. After setProfiles(A), addProfiles(B), addProfiles(C), it receives A, then B, then C.
     * The command keeps the list object it was given, not a copy.
     */
    override fun addProfiles(list: List<ProfileItem>) {
        val command = AddProfilesCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.addProfiles(list)
        mViewCommands.afterApply(command)
    }

    /**
     * Under SkipStrategy, beforeApply stores nothing. If no view is attached, the early return
     * makes this call a no-op, and a view attaching later never sees it.
     */
    override fun followMusician(profileId: String, follow: Boolean) {
        val command = FollowMusicianCommand(profileId, follow)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.followMusician(profileId, follow)
        mViewCommands.afterApply(command)
    }

    /**
     * Like followMusician, this request is not queued, so it is lost if no view is attached when
     * it is made.
     */
    override fun showProfile(profileId: String) {
        val command = ShowProfileCommand(profileId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showProfile(profileId)
        mViewCommands.afterApply(command)
    }

    /**
     * This override and those below implement the BaseView part of the interface. Each is sent as
     * a SkipStrategy command, so none is replayed to a view that attaches later, including the
     * last progress state.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showProgress(show)
        mViewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showError(message)
        mViewCommands.afterApply(command)
    }

    override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showAlert(title, message)
        mViewCommands.afterApply(command)
    }

    /**
     * The click listener is passed straight to the views. Because the command is skipped, the
     * command holding the listener is not kept in mViewCommands after the call.
     */
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((pos: Int) -> Unit)?, title: String?) {
        val command = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showBottomDialog(items, itemClickListener, title)
        mViewCommands.afterApply(command)
    }

    override fun showImagePicker(onPickListener: ((uri: Uri) -> Unit)) {
        val command = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showImagePicker(onPickListener)
        mViewCommands.afterApply(command)
    }

    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showDatePicker(callback)
        mViewCommands.afterApply(command)
    }

    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showTimePicker(callback, is24HourMode)
        mViewCommands.afterApply(command)
    }

    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showValidationError(message, errors)
        mViewCommands.afterApply(command)
    }

    override fun showEmptyError() {
        val command = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showEmptyError()
        mViewCommands.afterApply(command)
    }

    override fun showNotPermitted() {
        val command = ShowNotPermittedCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showNotPermitted()
        mViewCommands.afterApply(command)
    }

    /**
     * All six arguments pass through unchanged, so null texts and null click callbacks reach each
     * view as null.
     */
    override fun showDialog(title: String, message: String?, positiveText: String?, negativeText: String?, positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {
        val command = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.afterApply(command)
    }

    override fun onBack() {
        val command = OnBackCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.onBack()
        mViewCommands.afterApply(command)
    }

    /**
     * Skipped like every BaseView command, so a logout issued while no view is attached never
     * reaches a view.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.logout()
        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command pairs a tag, here the method name, with the strategy class that
     * mViewCommands consults in beforeApply and afterApply. Its apply method repeats the original
     * call on a given view.
     */
    inner class LogoutCommand : ViewCommand<ProfileFollowersView>("logout", SkipStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.logout()
        }
    }

    inner class OnBackCommand : ViewCommand<ProfileFollowersView>("onBack", SkipStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.onBack()
        }
    }

    /**
     * Every dialog argument is stored as a field so apply can repeat the exact call with the same
     * callbacks.
     */
    inner class ShowDialogCommand(val title: String, val message: String?, val positiveText: String?, val negativeText: String?,  val positiveClick: (() -> Unit)?, val negativeClick: (() -> Unit)?) : ViewCommand<ProfileFollowersView>("showDialog", SkipStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    inner class ShowNotPermittedCommand : ViewCommand<ProfileFollowersView>("showNotPermitted", SkipStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.showNotPermitted()
        }
    }

    inner class ShowEmptyErrorCommand : ViewCommand<ProfileFollowersView>("showEmptyError", SkipStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.showEmptyError()
        }
    }

    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) : ViewCommand<ProfileFollowersView>("showValidationError", SkipStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.showValidationError(message, errors)
        }
    }

    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean) : ViewCommand<ProfileFollowersView>("showTimePicker", SkipStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) : ViewCommand<ProfileFollowersView>("showDatePicker", SkipStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.showDatePicker(callback)
        }
    }

    inner class ShowImagePickerCommand(val onPickListener: ((uri: Uri) -> Unit)) : ViewCommand<ProfileFollowersView>("showImagePicker", SkipStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.showImagePicker(onPickListener)
        }
    }

    inner class ShowBottomDialogCommand(val items: List<BSItem>, val itemClickListener: ((pos: Int) -> Unit)?, val title: String?) : ViewCommand<ProfileFollowersView>("showBottomDialog", SkipStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    inner class ShowAlertCommand(val title: String, val message: String) : ViewCommand<ProfileFollowersView>("showAlert", SkipStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.showAlert(title, message)
        }
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<ProfileFollowersView>("showError", SkipStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.showError(message)
        }
    }

    /**
     * Skipped like the other BaseView commands, so a view attaching during loading gets no
     * progress call from this view state.
     */
    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<ProfileFollowersView>("showProgress", SkipStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.showProgress(show)
        }
    }

    inner class ShowProfileCommand(val profileId: String) : ViewCommand<ProfileFollowersView>("showProfile", SkipStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.showProfile(profileId)
        }
    }

    inner class FollowMusicianCommand(val profileId: String, val follow: Boolean) : ViewCommand<ProfileFollowersView>("followMusician", SkipStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.followMusician(profileId, follow)
        }
    }

    /**
     * The strategy passed here is what mViewCommands acts on, and it matches the AddToEndStrategy
     * annotation on addProfiles in ProfileFollowersView.
     */
    inner class AddProfilesCommand(val list: List<ProfileItem>) : ViewCommand<ProfileFollowersView>("addProfiles", AddToEndStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.addProfiles(list)
        }
    }

    /**
     * AddToEndSingleStrategy keeps at most one SetProfilesCommand in the queue, matching the
     * annotation on setProfiles.
     */
    inner class SetProfilesCommand(val list: List<ProfileItem>) : ViewCommand<ProfileFollowersView>("setProfiles", AddToEndSingleStrategy::class.java) {

        override fun apply(view: ProfileFollowersView) {
            view.setProfiles(list)
        }
    }
}
