/*
 * Stands between AddVideoPresenter and its views: each AddVideoView method wraps its arguments in
 * a ViewCommand, lets that command's strategy update the saved command queue, then calls the same
 * method on every attached view. setFields and setImageField use AddToEndStrategy, so they are
 * appended to the queue and replayed in order to a view that attaches later. All the other
 * commands use SkipStrategy, are not kept, and reach only the views attached at call time. When no
 * view is attached, the loop and afterApply are both skipped.
 */
package com.dravofen.streetvoice.screens.add.video

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem

class `AddVideoView$$State` : MvpViewState<AddVideoView>(), AddVideoView {

    /**
     * The command holds the Video reference itself, so changes made later to that same object are
     * what a replay shows.
     */
    inner class SetFieldsCommand(val video: Video?) : ViewCommand<AddVideoView>("setFields", AddToEndStrategy::class.java) {
        override fun apply(view: AddVideoView) {
            view.setFields(video)
        }
    }

    override fun setFields(video: Video?) {
        val command = SetFieldsCommand(video)
        // beforeApply runs first so that, under AddToEndStrategy, the command is queued even when
        // no view is attached yet and is replayed on the next attach.
        mViewCommands.beforeApply(command)

        // Only a null or empty view set gives null here, because the let block's loop always
        // yields Unit; in that case the method returns and afterApply is not called.
        mViews?.takeIf { it.isNotEmpty() }?.let {
            for (view in it) {
                view.setFields(video)
            }
        } ?: return

        // afterApply is reached only after at least one view has received the call.
        mViewCommands.afterApply(command)
    }

    /**
     * Each setImageField call queues another command without removing earlier ones: if imageUri is
     * set to A and then to B, a newly attached view gets A and then B, ending on B.
     */
    inner class SetImageFieldCommand(val uri: Uri?) : ViewCommand<AddVideoView>("setImageField", AddToEndStrategy::class.java) {
        override fun apply(view: AddVideoView) {
            view.setImageField(uri)
        }
    }

    /**
     * AddVideoPresenter's imageUri setter calls this, including when the value is null.
     */
    override fun setImageField(uri: Uri?) {
        val command = SetImageFieldCommand(uri)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let {
            for (view in it) {
                view.setImageField(uri)
            }
        } ?: return

        mViewCommands.afterApply(command)
    }

    /**
     * SkipStrategy keeps nothing, so a showProgress(true) sent while no view is attached is lost,
     * and a view that attaches during an upload is not told that a request is running.
     */
    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<AddVideoView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: AddVideoView) {
            view.showProgress(show)
        }
    }

    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let {
            for (view in it) {
                view.showProgress(show)
            }
        } ?: return

        mViewCommands.afterApply(command)
    }

    /**
     * Errors, alerts and the other one-shot calls below also use SkipStrategy, so a re-created
     * view never shows them again.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<AddVideoView>("showError", SkipStrategy::class.java) {
        override fun apply(view: AddVideoView) {
            view.showError(message)
        }
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let {
            for (view in it) {
                view.showError(message)
            }
        } ?: return

        mViewCommands.afterApply(command)
    }

    inner class ShowAlertCommand(val title: String, val message: String) : ViewCommand<AddVideoView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: AddVideoView) {
            view.showAlert(title, message)
        }
    }

    override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let {
            for (view in it) {
                view.showAlert(title, message)
            }
        } ?: return

        mViewCommands.afterApply(command)
    }

    /**
     * The view receives the very same listener function object the caller passed in; a null
     * listener or null title is passed on unchanged.
     */
    inner class ShowBottomDialogCommand(val items: List<BSItem>, val itemClickListener: ((Int) -> Unit)?, val title: String?) : ViewCommand<AddVideoView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: AddVideoView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        val command = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let {
            for (view in it) {
                view.showBottomDialog(items, itemClickListener, title)
            }
        } ?: return

        mViewCommands.afterApply(command)
    }

    /**
     * The pick callback given to the view is the caller's own, and under SkipStrategy nothing here
     * holds on to it after the views are called.
     */
    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) : ViewCommand<AddVideoView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: AddVideoView) {
            view.showImagePicker(onPickListener)
        }
    }

    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        val command = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let {
            for (view in it) {
                view.showImagePicker(onPickListener)
            }
        } ?: return

        mViewCommands.afterApply(command)
    }

    /**
     * The listener type comes from the bottom-sheet pickers library and is forwarded to each view
     * untouched.
     */
    inner class ShowDatePickerCommand(val callback: com.philliphsu.bottomsheetpickers.date.DatePickerDialog.OnDateSetListener) : ViewCommand<AddVideoView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: AddVideoView) {
            view.showDatePicker(callback)
        }
    }

    override fun showDatePicker(callback: com.philliphsu.bottomsheetpickers.date.DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let {
            for (view in it) {
                view.showDatePicker(callback)
            }
        } ?: return

        mViewCommands.afterApply(command)
    }

    /**
     * is24HourMode travels with the listener, so every attached view opens the picker in the same
     * clock format.
     */
    inner class ShowTimePickerCommand(val callback: com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean) : ViewCommand<AddVideoView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: AddVideoView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    override fun showTimePicker(callback: com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let {
            for (view in it) {
                view.showTimePicker(callback, is24HourMode)
            }
        } ?: return

        mViewCommands.afterApply(command)
    }

    /**
     * The message and the full list of ValidationError items are passed together; an empty list is
     * forwarded as is.
     */
    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) : ViewCommand<AddVideoView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: AddVideoView) {
            view.showValidationError(message, errors)
        }
    }

    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let {
            for (view in it) {
                view.showValidationError(message, errors)
            }
        } ?: return

        mViewCommands.afterApply(command)
    }

    /**
     * This command carries no data, so each call builds a new instance only to run it through the
     * strategy hooks.
     */
    inner class ShowEmptyErrorCommand : ViewCommand<AddVideoView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: AddVideoView) {
            view.showEmptyError()
        }
    }

    override fun showEmptyError() {
        val command = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let {
            for (view in it) {
                view.showEmptyError()
            }
        } ?: return

        mViewCommands.afterApply(command)
    }

    inner class ShowNotPermittedCommand : ViewCommand<AddVideoView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: AddVideoView) {
            view.showNotPermitted()
        }
    }

    override fun showNotPermitted() {
        val command = ShowNotPermittedCommand()
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let {
            for (view in it) {
                view.showNotPermitted()
            }
        } ?: return

        mViewCommands.afterApply(command)
    }

    /**
     * Only title is required; the texts and both click handlers may be null and reach the view as
     * null.
     */
    inner class ShowDialogCommand(val title: String, val message: String?, val positiveText: String?, val negativeText: String?, val positiveClick: (() -> Unit)?, val negativeClick: (() -> Unit)?) : ViewCommand<AddVideoView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: AddVideoView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    override fun showDialog(title: String, message: String?, positiveText: String?, negativeText: String?, positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {
        val command = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let {
            for (view in it) {
                view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
            }
        } ?: return

        mViewCommands.afterApply(command)
    }

    inner class OnBackCommand : ViewCommand<AddVideoView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: AddVideoView) {
            view.onBack()
        }
    }

    /**
     * AddVideoPresenter calls this after a successful upload; if no view is attached at that
     * moment the screen is not closed, because Skip commands are never replayed.
     */
    override fun onBack() {
        val command = OnBackCommand()
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let {
            for (view in it) {
                view.onBack()
            }
        } ?: return

        mViewCommands.afterApply(command)
    }

    inner class LogoutCommand : ViewCommand<AddVideoView>("logout", SkipStrategy::class.java) {
        override fun apply(view: AddVideoView) {
            view.logout()
        }
    }

    /**
     * The pattern is the same as above: strategy hook, forward to each view, then afterApply only
     * when at least one view was present.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        mViews?.takeIf { it.isNotEmpty() }?.let {
            for (view in it) {
                view.logout()
            }
        } ?: return

        mViewCommands.afterApply(command)
    }

}
