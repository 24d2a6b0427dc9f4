/*
 * Presenters call this object instead of a real screen. Each MissionPreviewView call becomes a
 * command holding its arguments; the command goes to the inherited command queue, and then the
 * arguments go straight to the views that are attached now. The queue and the set of attached
 * views both live in MvpViewState and are shared by every method here, so each method keeps one
 * order: the strategy's beforeApply first, live delivery second, afterApply last. The command
 * classes are inner, so each instance holds its captured arguments plus a reference to this state
 * object. A view that attaches later receives the queued commands through each command's apply
 * method.
 */
package com.dravofen.streetvoice.screens.add.mission.preview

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
 * Forwards each view call to every attached view. The mission title, description and image use
 * AddToEndSingleStrategy, so their latest call is queued and replayed to a view that attaches
 * later. All other commands use SkipStrategy: none is queued, and anything sent while no view is
 * attached is dropped.
 */
open class `MissionPreviewView$$State` : MvpViewState<MissionPreviewView>(), MissionPreviewView {
    /**
     * Worked example: calling showMissionTitle("A") and then showMissionTitle("B") while no view
     * is attached leaves one queued title command. AddToEndSingleStrategy drops the earlier
     * command of the same class before adding the new one, so the next view to attach gets only
     * "B". A null title is queued and replayed as null.
     */
    override fun showMissionTitle(title: String?) {
        val command = ShowMissionTitleCommand(title)
        // beforeApply runs before the attached-view check, so the strategy queues the command even
        // when no view is attached.
        mViewCommands.beforeApply(command)
        // With no attached view the call returns here: afterApply does not run, and the queued
        // command reaches the next view to attach.
        if (mViews != null && !mViews.isEmpty()) {
            // Attached views get the raw arguments directly, not through command.apply; the
            // command object is used only by the queue's beforeApply and afterApply.
            for (view in mViews) {
                view.showMissionTitle(title)
            }
        } else {
            return
        }
        // This runs only after every attached view has been called. With AddToEndSingleStrategy it
        // leaves the queued title command in place, so the command is still there for a view that
        // attaches later.
        mViewCommands.afterApply(command)
    }


    /**
     * A new instance is built on every call, so replay hands a view the title from the most recent
     * showMissionTitle call.
     */
    inner class ShowMissionTitleCommand(val title: String?) : ViewCommand<MissionPreviewView>("showMissionTitle", AddToEndSingleStrategy::class.java) {

        /**
         * This runs only when the queue replays to a newly attached view. It repeats the same
         * interface call with the stored argument.
         */
        override fun apply(view: MissionPreviewView) {
            view.showMissionTitle(title)
        }
    }

    /**
     * This follows the same order as showMissionTitle but uses its own command class. A queued
     * description therefore replaces only an earlier description, never the queued title or image.
     */
    override fun showMissionDescription(description: String?) {
        val command = ShowMissionDescriptionCommand(description)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showMissionDescription(description)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }


    inner class ShowMissionDescriptionCommand(val description: String?) : ViewCommand<MissionPreviewView>("showMissionDescription", AddToEndSingleStrategy::class.java) {

        override fun apply(view: MissionPreviewView) {
            view.showMissionDescription(description)
        }
    }

    /**
     * The image arrives as a path string. A null path is forwarded and, when queued, replayed
     * unchanged, so implementations must accept null here.
     */
    override fun showMissionImage(imagePath: String?) {
        val command = ShowMissionImageCommand(imagePath)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showMissionImage(imagePath)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }


    /**
     * Each new command is removed from its old place and added at the end, so the queue holds the
     * most recent calls in the order they were made. For example, title, then image, then title
     * again leaves image before title, and a new view receives them in that order.
     */
    inner class ShowMissionImageCommand(val imagePath: String?) : ViewCommand<MissionPreviewView>("showMissionImage", AddToEndSingleStrategy::class.java) {

        override fun apply(view: MissionPreviewView) {
            view.showMissionImage(imagePath)
        }
    }

    /**
     * SkipStrategy changes the queue in neither beforeApply nor afterApply. A progress state sent
     * while no view is attached is lost, and the presenter has to send it again once a view is
     * attached.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showProgress(show)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }


    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<MissionPreviewView>("showProgress", SkipStrategy::class.java) {

        override fun apply(view: MissionPreviewView) {
            view.showProgress(show)
        }
    }

    /**
     * The error text reaches only the views attached at the moment of the call; nothing is stored
     * for a later view.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showError(message)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }


    inner class ShowErrorCommand(val message: String) : ViewCommand<MissionPreviewView>("showError", SkipStrategy::class.java) {

        override fun apply(view: MissionPreviewView) {
            view.showError(message)
        }
    }

    override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showAlert(title, message)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }


    inner class ShowAlertCommand(val title: String, val message: String) : ViewCommand<MissionPreviewView>("showAlert", SkipStrategy::class.java) {

        override fun apply(view: MissionPreviewView) {
            view.showAlert(title, message)
        }
    }

    /**
     * Every attached view receives the same list and the same listener object; they are passed by
     * reference, not copied. The list is typed as a read-only List, so this code cannot change it.
     */
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        val command = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showBottomDialog(items, itemClickListener, title)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }


    inner class ShowBottomDialogCommand(val items: List<BSItem>, val itemClickListener: ((Int) -> Unit)?, val title: String?) : ViewCommand<MissionPreviewView>("showBottomDialog", SkipStrategy::class.java) {

        override fun apply(view: MissionPreviewView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    /**
     * This state object keeps the pick callback only inside a command that SkipStrategy never
     * stores, so the callback does not outlive this call here.
     */
    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        val command = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showImagePicker(onPickListener)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }


    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) : ViewCommand<MissionPreviewView>("showImagePicker", SkipStrategy::class.java) {

        override fun apply(view: MissionPreviewView) {
            view.showImagePicker(onPickListener)
        }
    }

    /**
     * The date listener goes unchanged to each attached view; this code does not read or wrap it.
     */
    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showDatePicker(callback)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }


    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) : ViewCommand<MissionPreviewView>("showDatePicker", SkipStrategy::class.java) {

        override fun apply(view: MissionPreviewView) {
            view.showDatePicker(callback)
        }
    }

    /**
     * is24HourMode is forwarded exactly as given, so the caller chooses the clock format.
     */
    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showTimePicker(callback, is24HourMode)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }


    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean) : ViewCommand<MissionPreviewView>("showTimePicker", SkipStrategy::class.java) {

        override fun apply(view: MissionPreviewView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    /**
     * The message and the ValidationError list go out in one call, so each attached view receives
     * both together. An empty error list is forwarded as it is.
     */
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showValidationError(message, errors)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }


    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) : ViewCommand<MissionPreviewView>("showValidationError", SkipStrategy::class.java) {

        override fun apply(view: MissionPreviewView) {
            view.showValidationError(message, errors)
        }
    }

    /**
     * With no view attached this call has no effect: nothing is queued and nothing is delivered.
     */
    override fun showEmptyError() {
        val command = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showEmptyError()
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }


    inner class ShowEmptyErrorCommand : ViewCommand<MissionPreviewView>("showEmptyError", SkipStrategy::class.java) {

        override fun apply(view: MissionPreviewView) {
            view.showEmptyError()
        }
    }

    /**
     * As with the other skip commands, a call made while the view is detached does not reach a
     * view that attaches later.
     */
    override fun showNotPermitted() {
        val command = ShowNotPermittedCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showNotPermitted()
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }


    inner class ShowNotPermittedCommand : ViewCommand<MissionPreviewView>("showNotPermitted", SkipStrategy::class.java) {

        override fun apply(view: MissionPreviewView) {
            view.showNotPermitted()
        }
    }

    /**
     * Both click handlers and both button texts may be null and are forwarded as null; the view
     * decides what a missing handler or text means.
     */
    override fun showDialog(title: String, message: String?, positiveText: String?, negativeText: String?, positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {
        val command = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }


    inner class ShowDialogCommand(val title: String, val message: String?, val positiveText: String?, val negativeText: String?, val positiveClick: (() -> Unit)?, val negativeClick: (() -> Unit)?) : ViewCommand<MissionPreviewView>("showDialog", SkipStrategy::class.java) {

        override fun apply(view: MissionPreviewView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    /**
     * An onBack made between detach and reattach is not repeated later, so the presenter should
     * not count on it running unless a view is attached.
     */
    override fun onBack() {
        val command = OnBackCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onBack()
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }


    inner class OnBackCommand : ViewCommand<MissionPreviewView>("onBack", SkipStrategy::class.java) {

        override fun apply(view: MissionPreviewView) {
            view.onBack()
        }
    }

    /**
     * logout follows the same skip rule: with no view attached it has no effect here, and it is
     * not replayed when a view attaches.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.logout()
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }


    inner class LogoutCommand : ViewCommand<MissionPreviewView>("logout", SkipStrategy::class.java) {

        override fun apply(view: MissionPreviewView) {
            view.logout()
        }
    }
}
