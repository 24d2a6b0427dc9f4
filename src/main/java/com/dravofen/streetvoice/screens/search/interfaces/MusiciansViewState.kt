/*
 * Records each call made on the musicians screen as a Moxy view command and forwards it to each
 * attached view, so that a view attaching later can be brought up to date. Each method builds its
 * command and passes it to mViewCommands.beforeApply, where the command's strategy decides whether
 * and how it is queued. The method then calls the same method on every view in mViews and ends
 * with afterApply. Commands under AddToEndSingleStrategy or AddToEndStrategy stay queued and are
 * replayed through their apply methods, while SkipStrategy commands reach only the views attached
 * at the moment of the call.
 */
package com.dravofen.streetvoice.screens.search.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.dravofen.streetvoice.screens.search.models.ProfileItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * The class implements MusiciansView itself, so a presenter can call it exactly as it would call a
 * view. Every method here shares mViews and mViewCommands, which come from MvpViewState.
 */
class `MusiciansView$$State` : MvpViewState<MusiciansView>(), MusiciansView {
    /**
     * Example with no view attached: setMusicians(A), addMusicians(B), addMusicians(C), then
     * setMusicians(D) leaves the queue as [add B, add C, set D], because the single strategy drops
     * the earlier set command. When that queue is replayed in order, D ends up as the shown list.
     */
    override fun setMusicians(list: List<ProfileItem>) {
        val command = SetMusiciansCommand(list)
        // This must run before the early return below, or a call made while no view is attached
        // would never be queued.
        mViewCommands.beforeApply(command)

        // When no view is attached, afterApply is skipped and the command stays as beforeApply
        // left it.
        if (mViews == null || mViews!!.isEmpty()) return

        // Views are called one after another in the iteration order of mViews, on the calling
        // thread.
        for (view in mViews!!) {
            view.setMusicians(list)
        }
        // Lets the strategy adjust the queue after delivery. Under the queued strategies used here
        // the command stays, so it is replayed to views that attach later.
        mViewCommands.afterApply(command)
    }

    /**
     * Holds the list until replay. AddToEndSingleStrategy matches on this command class, so at
     * most one of these commands is queued at a time.
     */
    inner class SetMusiciansCommand(val list: List<ProfileItem>)
        : ViewCommand<MusiciansView>("setMusicians", AddToEndSingleStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.setMusicians(list)
        }
    }

    /**
     * Unlike setMusicians, each call is appended and none replaces another, so every page added
     * since the last set is replayed in order. An empty list still produces a command.
     */
    override fun addMusicians(list: List<ProfileItem>) {
        val command = AddMusiciansCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.addMusicians(list)
        }
        mViewCommands.afterApply(command)
    }

    inner class AddMusiciansCommand(val list: List<ProfileItem>)
        : ViewCommand<MusiciansView>("addMusicians", AddToEndStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.addMusicians(list)
        }
    }

    /**
     * Under the skip strategy, the views attached now see the follow change once. If no view is
     * attached, the call is dropped and nothing replays it later.
     */
    override fun followMusician(profileId: String, follow: Boolean) {
        val command = FollowMusicianCommand(profileId, follow)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.followMusician(profileId, follow)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Carries both arguments, so apply passes on the same pair the presenter gave.
     */
    inner class FollowMusicianCommand(
            val profileId: String,
            val follow: Boolean
    )
        : ViewCommand<MusiciansView>("followMusician", SkipStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.followMusician(profileId, follow)
        }
    }

    /**
     * Like followMusician, this is a one-off event, so a view that attaches later will not reopen
     * the profile.
     */
    override fun showProfile(profileId: String) {
        val command = ShowProfileCommand(profileId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showProfile(profileId)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowProfileCommand(val profileId: String)
        : ViewCommand<MusiciansView>("showProfile", SkipStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.showProfile(profileId)
        }
    }

    /**
     * Same shape as setMusicians but a separate command class, so a queued setItems and a queued
     * setMusicians never replace each other.
     */
    override fun setItems(items: List<BaseItem>) {
        val command = SetItemsCommand(items)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.setItems(items)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetItemsCommand(val items: List<BaseItem>)
        : ViewCommand<MusiciansView>("setItems", AddToEndSingleStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.setItems(items)
        }
    }

    /**
     * Appended like addMusicians, so replay follows call order, interleaved with setItems and the
     * musicians commands.
     */
    override fun addItems(items: List<BaseItem>) {
        val command = AddItemsCommand(items)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.addItems(items)
        }
        mViewCommands.afterApply(command)
    }

    inner class AddItemsCommand(val items: List<BaseItem>)
        : ViewCommand<MusiciansView>("addItems", AddToEndStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.addItems(items)
        }
    }

    /**
     * Progress is not queued, so a view that attaches during loading gets no earlier showProgress
     * value from this state.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showProgress(show)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowProgressCommand(val show: Boolean)
        : ViewCommand<MusiciansView>("showProgress", SkipStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.showProgress(show)
        }
    }

    /**
     * This and the other one-shot messages below follow the skip path and are shown only to the
     * views attached at the call.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showError(message)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val message: String)
        : ViewCommand<MusiciansView>("showError", SkipStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.showError(message)
        }
    }

    override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showAlert(title, message)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowAlertCommand(val title: String, val message: String)
        : ViewCommand<MusiciansView>("showAlert", SkipStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.showAlert(title, message)
        }
    }

    /**
     * The nullable click listener and title are passed through unchanged, null included.
     */
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        val command = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showBottomDialog(items, itemClickListener, title)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the listener lambda in a field, but under SkipStrategy the command is not queued, so
     * the lambda is not kept for replay.
     */
    inner class ShowBottomDialogCommand(
            val items: List<BSItem>,
            val itemClickListener: ((Int) -> Unit)?,
            val title: String?
    )
        : ViewCommand<MusiciansView>("showBottomDialog", SkipStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    /**
     * When more than one view is attached, each is asked to show a picker with the same listener.
     */
    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        val command = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showImagePicker(onPickListener)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit)
        : ViewCommand<MusiciansView>("showImagePicker", SkipStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.showImagePicker(onPickListener)
        }
    }

    /**
     * The callback from the picker library is passed through untouched.
     */
    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showDatePicker(callback)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener)
        : ViewCommand<MusiciansView>("showDatePicker", SkipStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.showDatePicker(callback)
        }
    }

    /**
     * is24HourMode is forwarded exactly as given, beside the callback.
     */
    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showTimePicker(callback, is24HourMode)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowTimePickerCommand(
            val callback: BottomSheetTimePickerDialog.OnTimeSetListener,
            val is24HourMode: Boolean
    )
        : ViewCommand<MusiciansView>("showTimePicker", SkipStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    /**
     * The errors list goes to each view as it is, and an empty list is still dispatched.
     */
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showValidationError(message, errors)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowValidationErrorCommand(
            val message: String,
            val errors: List<ValidationError>
    )
        : ViewCommand<MusiciansView>("showValidationError", SkipStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.showValidationError(message, errors)
        }
    }

    /**
     * Each call creates a fresh instance even without arguments, since the command class only
     * fixes the tag and the strategy.
     */
    override fun showEmptyError() {
        val command = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showEmptyError()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Has no fields, so apply takes nothing from the call except that it happened.
     */
    inner class ShowEmptyErrorCommand
        : ViewCommand<MusiciansView>("showEmptyError", SkipStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.showEmptyError()
        }
    }

    override fun showNotPermitted() {
        val command = ShowNotPermittedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showNotPermitted()
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowNotPermittedCommand
        : ViewCommand<MusiciansView>("showNotPermitted", SkipStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.showNotPermitted()
        }
    }

    /**
     * All six arguments, including null texts and null click handlers, reach each view exactly as
     * given.
     */
    override fun showDialog(
            title: String, message: String?, positiveText: String?, negativeText: String?,
            positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {
        val command = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowDialogCommand(
            val title: String,
            val message: String?,
            val positiveText: String?,
            val negativeText: String?,
            val positiveClick: (() -> Unit)?,
            val negativeClick: (() -> Unit)?
    )
        : ViewCommand<MusiciansView>("showDialog", SkipStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    /**
     * Back navigation is delivered once to the current views and has no effect if none is
     * attached.
     */
    override fun onBack() {
        val command = OnBackCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.onBack()
        }
        mViewCommands.afterApply(command)
    }

    inner class OnBackCommand
        : ViewCommand<MusiciansView>("onBack", SkipStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.onBack()
        }
    }

    /**
     * If no view is attached at the call, no view ever receives a logout from this state.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return

        for (view in mViews!!) {
            view.logout()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Like every command here, its tag string matches the name of the view method it calls.
     */
    inner class LogoutCommand
        : ViewCommand<MusiciansView>("logout", SkipStrategy::class.java) {

        override fun apply(view: MusiciansView) {
            view.logout()
        }
    }
}
