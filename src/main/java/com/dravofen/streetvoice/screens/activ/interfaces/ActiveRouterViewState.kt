/*
 * Moxy view state for ActiveRouterView: each view method wraps its arguments in a command, lets
 * the command queue see it through beforeApply, forwards the call to every attached view, then
 * calls afterApply. Each command's strategy decides whether the queue keeps it for views that
 * attach later, which then receive it through apply. Every command here uses SkipStrategy except
 * initTabs, which uses AddToEndSingleStrategy.
 */
package com.dravofen.streetvoice.screens.activ.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * View state that records commands and forwards them to the attached [ActiveRouterView] instances.
 */
class `ActiveRouterView$$State` : MvpViewState<ActiveRouterView>(), ActiveRouterView {

    /**
     * Every method below follows this order: the command is built and passed to beforeApply before
     * the view check, so the queue sees it even with no view attached, and the early return then
     * skips afterApply.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)
        // With SkipStrategy nothing is stored, so a progress change made while no view is attached
        // is lost.
        if (mViews == null || mViews.isEmpty())
            return
        // Views are called in the iteration order of mViews, and afterApply runs only after all of
        // them return.
        for (view in mViews)
            view.showProgress(show)
        mViewCommands.afterApply(command)
    }

    /**
     * Holds the flag so apply can repeat the same call on one view.
     */
    inner class ShowProgressCommand(val show: Boolean) :
        ViewCommand<ActiveRouterView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: ActiveRouterView) {
            view.showProgress(show)
        }
    }

    /**
     * Errors are not queued, so only views attached at this moment show the message.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews)
            view.showError(message)
        mViewCommands.afterApply(command)
    }

    /**
     * Stores the message string for apply to pass back unchanged.
     */
    inner class ShowErrorCommand(val message: String) :
        ViewCommand<ActiveRouterView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ActiveRouterView) {
            view.showError(message)
        }
    }

    /**
     * Title and message reach each attached view unchanged, in the order the views set iterates.
     */
    override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews)
            view.showAlert(title, message)
        mViewCommands.afterApply(command)
    }

    inner class ShowAlertCommand(val title: String, val message: String) :
        ViewCommand<ActiveRouterView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: ActiveRouterView) {
            view.showAlert(title, message)
        }
    }

    /**
     * A null click listener or title is forwarded as null, and this class adds no default.
     */
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        val command = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews)
            view.showBottomDialog(items, itemClickListener, title)
        mViewCommands.afterApply(command)
    }

    /**
     * The properties keep references to the caller's list and lambda, so apply sees any later
     * change to that list.
     */
    inner class ShowBottomDialogCommand(
        val items: List<BSItem>,
        val itemClickListener: ((Int) -> Unit)?,
        val title: String?
    ) : ViewCommand<ActiveRouterView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: ActiveRouterView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    /**
     * When several views are attached, each receives the same callback instance.
     */
    override fun showImagePicker(onPickListener: ((Uri) -> Unit)) {
        val command = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews)
            view.showImagePicker(onPickListener)
        mViewCommands.afterApply(command)
    }

    /**
     * Stores the pick callback for apply; this class never calls it.
     */
    inner class ShowImagePickerCommand(val onPickListener: ((Uri) -> Unit)) :
        ViewCommand<ActiveRouterView>("showImagePicker", SkipStrategy::class.java) {

        override fun apply(view: ActiveRouterView) {
            view.showImagePicker(onPickListener)
        }
    }

    /**
     * The date listener is only passed along; nothing here waits for or records the chosen date.
     */
    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews)
            view.showDatePicker(callback)
        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the listener reference for apply; the listener is never called here.
     */
    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) :
        ViewCommand<ActiveRouterView>("showDatePicker", SkipStrategy::class.java) {

        override fun apply(view: ActiveRouterView) {
            view.showDatePicker(callback)
        }
    }

    /**
     * is24HourMode travels with the callback so each view gets the same time format.
     */
    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews)
            view.showTimePicker(callback, is24HourMode)
        mViewCommands.afterApply(command)
    }

    inner class ShowTimePickerCommand(
        val callback: BottomSheetTimePickerDialog.OnTimeSetListener,
        val is24HourMode: Boolean
    ) :
        ViewCommand<ActiveRouterView>("showTimePicker", SkipStrategy::class.java) {

        override fun apply(view: ActiveRouterView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    /**
     * Errors pass through as received, an empty list included, with no filtering or merging.
     */
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews)
            view.showValidationError(message, errors)
        mViewCommands.afterApply(command)
    }

    /**
     * Stores message and error list together so apply shows them in one call.
     */
    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) :
        ViewCommand<ActiveRouterView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: ActiveRouterView) {
            view.showValidationError(message, errors)
        }
    }

    /**
     * Commands without arguments still get a fresh instance per call, created before the view
     * check like the rest.
     */
    override fun showEmptyError() {
        val command = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews)
            view.showEmptyError()
        mViewCommands.afterApply(command)
    }

    inner class ShowEmptyErrorCommand() :
        ViewCommand<ActiveRouterView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: ActiveRouterView) {
            view.showEmptyError()
        }
    }

    /**
     * Like showEmptyError, it carries no data, so apply just repeats the call.
     */
    override fun showNotPermitted() {
        val command = ShowNotPermittedCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews)
            view.showNotPermitted()
        mViewCommands.afterApply(command)
    }


    inner class ShowNotPermittedCommand() :
        ViewCommand<ActiveRouterView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: ActiveRouterView) {
            view.showNotPermitted()
        }
    }

    /**
     * All six arguments, both click lambdas included, go into one command so apply repeats the
     * exact dialog; only title is non-null.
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
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews)
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.afterApply(command)
    }

    inner class ShowDialogCommand(
        val title: String,
        val message: String?,
        val positiveText: String?,
        val negativeText: String?,
        val positiveClick: (() -> Unit)?,
        val negativeClick: (() -> Unit)?
    ) : ViewCommand<ActiveRouterView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: ActiveRouterView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    /**
     * Back is not queued, so it reaches only views attached now and is not repeated when a view
     * attaches later.
     */
    override fun onBack() {
        val command = OnBackCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews)
            view.onBack()
        mViewCommands.afterApply(command)
    }

    /**
     * Carries no data; apply only calls onBack on the given view.
     */
    inner class OnBackCommand() :
        ViewCommand<ActiveRouterView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: ActiveRouterView) {
            view.onBack()
        }
    }

    /**
     * With no view attached the logout call is dropped, since SkipStrategy keeps nothing for
     * replay.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews)
            view.logout()
        mViewCommands.afterApply(command)
    }

    inner class LogoutCommand() :
        ViewCommand<ActiveRouterView>("logout", SkipStrategy::class.java) {
        override fun apply(view: ActiveRouterView) {
            view.logout()
        }
    }

    /**
     * Unlike the others, beforeApply stores this command and replaces any earlier initTabs, so the
     * early return does not lose it and a view attaching later still sets up its tabs once.
     */
    override fun initTabs() {
        val command = InitTabsCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews)
            view.initTabs()
        mViewCommands.afterApply(command)
    }

    inner class InitTabsCommand :
        ViewCommand<ActiveRouterView>("initTabs", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ActiveRouterView) {
            view.initTabs()
        }
    }
}
