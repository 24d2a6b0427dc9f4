/*
 * Turns every CommentsView and BaseView call into a command object that goes to the shared
 * mViewCommands queue, then to each view now in mViews, then to afterApply. Each command's
 * strategy decides what a view attached later receives: setComments, emptyComments and
 * showInputLoad keep their latest call, addCommentToAdapter keeps all calls, and the rest use
 * SkipStrategy. Because beforeApply runs before the attached-view check, a call made while no view
 * is attached is still recorded, but afterApply runs only once some view has received it. Each
 * inner command class replays one call with the arguments it captured.
 */
package com.dravofen.streetvoice.screens.comments

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.Comment
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog
import java.util.ArrayList

/**
 * Serves both as the MvpViewState the presenter talks to and as a CommentsView, so the presenter
 * calls view methods the same way whether or not a view is attached; mViews and mViewCommands come
 * from MvpViewState.
 */
class `CommentsView$$State` : MvpViewState<CommentsView>(), CommentsView {
    override fun setComments(listComments: ArrayList<Comment>) {
        val command = SetCommentsCommand(listComments)
        // Recording comes before the attached-view check so a call made while detached is still
        // queued under its strategy; setComments with three comments and no view leaves one
        // SetCommentsCommand waiting, replacing any earlier SetCommentsCommand.
        mViewCommands.beforeApply(command)

        // Null and empty view sets are treated alike: nothing is delivered and afterApply is
        // skipped, leaving the queued command as it is for the next attach.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            // Views are called directly here, not through SetCommentsCommand.apply; apply is used
            // only when the queue replays the command.
            view.setComments(listComments)
        }

        // Reached only after every attached view has handled the call, so an exception thrown by a
        // view skips afterApply.
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy drops earlier commands of the same class only, so setComments, then
     * emptyComments, then a newer setComments leaves EmptyCommentsCommand followed by the newer
     * SetCommentsCommand, replayed in that order.
     */
    override fun emptyComments() {
        val command = EmptyCommentsCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.emptyComments()
        }

        mViewCommands.afterApply(command)
    }

    override fun showInputLoad(show: Boolean) {
        // Only the latest flag is kept, so showInputLoad(true) followed by showInputLoad(false)
        // while detached replays just false to the next view.
        val command = ShowInputLoadCommand(show)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showInputLoad(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun addCommentToAdapter(comment: Comment) {
        // AddToEnd keeps every AddCommentToAdapterCommand, so all added comments are replayed in
        // order.
        val command = AddCommentToAdapterCommand(comment)
        // When no view is attached the command is still appended, so three comments posted while
        // detached arrive as three separate addCommentToAdapter calls on the next attach.
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.addCommentToAdapter(comment)
        }

        mViewCommands.afterApply(command)
    }

    override fun clearTextInput() {
        // SkipStrategy queues nothing, so a call made while detached has no effect at all and the
        // input is not cleared on the next attach.
        val command = ClearTextInputCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.clearTextInput()
        }

        mViewCommands.afterApply(command)
    }

    override fun showProgress(show: Boolean) {
        // Unlike showInputLoad, progress uses SkipStrategy here, so showProgress(true) issued
        // while detached never reaches the next view, and a later showProgress(false) reaches only
        // views attached at that moment.
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        // The message reaches only views attached at the moment of the call; an error raised while
        // no view is attached is dropped.
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showError(message)
        }

        mViewCommands.afterApply(command)
    }

    override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showAlert(title, message)
        }

        mViewCommands.afterApply(command)
    }

    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        // Every attached view receives the same listener instance, so with two views attached the
        // same lambda can be invoked from either one.
        val command = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showBottomDialog(items, itemClickListener, title)
        }

        mViewCommands.afterApply(command)
    }

    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        // SkipStrategy keeps no copy of this command, so the pick callback is held only while this
        // call runs and is not handed to views attached later.
        val command = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showImagePicker(onPickListener)
        }

        mViewCommands.afterApply(command)
    }

    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showDatePicker(callback)
        }

        mViewCommands.afterApply(command)
    }

    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showTimePicker(callback, is24HourMode)
        }

        mViewCommands.afterApply(command)
    }

    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        // The message and the errors list are passed to every attached view as the same instances,
        // without copying.
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showValidationError(message, errors)
        }

        mViewCommands.afterApply(command)
    }

    override fun showEmptyError() {
        val command = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showEmptyError()
        }

        mViewCommands.afterApply(command)
    }

    override fun showNotPermitted() {
        val command = ShowNotPermittedCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showNotPermitted()
        }

        mViewCommands.afterApply(command)
    }

    override fun showDialog(
            title: String,
            message: String?,
            positiveText: String?,
            negativeText: String?,
            positiveClick: (() -> Unit)?,
            negativeClick: (() -> Unit)?
    ) {
        // All six arguments, including null button texts and null click handlers, are forwarded
        // unchanged and in the same order.
        val command = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }

        mViewCommands.afterApply(command)
    }

    override fun onBack() {
        // Navigation commands use SkipStrategy, so an onBack issued while no view is attached is
        // lost rather than replayed; if it were replayed, a returning view would navigate away as
        // soon as it attached.
        val command = OnBackCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.onBack()
        }

        mViewCommands.afterApply(command)
    }

    override fun logout() {
        // Like onBack, a logout requested with no attached view is not queued for the next view.
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.logout()
        }

        mViewCommands.afterApply(command)
    }


    /**
     * The tag and strategy class given to ViewCommand match the AddToEndSingleStrategy annotation
     * on CommentsView.setComments, so live delivery and replay follow the same rule.
     */
    inner class SetCommentsCommand(val listComments: ArrayList<Comment>) : ViewCommand<CommentsView>("setComments", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CommentsView) {
            // Replays the same list instance captured at call time; the view copies it, so added
            // comments reach it only through their own replayed commands.
            view.setComments(listComments)
        }

    }

    /**
     * A separate command class from SetCommentsCommand, so the single-entry rule never lets an
     * empty state replace a queued list or a list replace a queued empty state.
     */
    inner class EmptyCommentsCommand : ViewCommand<CommentsView>("emptyComments", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.emptyComments()
        }

    }

    /**
     * Holds only the Boolean flag; a newer ShowInputLoadCommand replaces an older one in the
     * queue.
     */
    inner class ShowInputLoadCommand(val show: Boolean) : ViewCommand<CommentsView>("showInputLoad", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showInputLoad(show)
        }

    }

    /**
     * Each instance holds exactly one comment, so the queue grows by one entry for every
     * addCommentToAdapter call.
     */
    inner class AddCommentToAdapterCommand(val comment: Comment) : ViewCommand<CommentsView>("addCommentToAdapter", AddToEndStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.addCommentToAdapter(comment)
        }

    }

    /**
     * Created and passed to beforeApply, but SkipStrategy stores nothing, so this apply is not
     * reached through replay.
     */
    inner class ClearTextInputCommand : ViewCommand<CommentsView>("clearTextInput", SkipStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.clearTextInput()
        }

    }

    /**
     * Tagged SkipStrategy, matching the direct-delivery-only behaviour of showProgress above.
     */
    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<CommentsView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showProgress(show)
        }

    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<CommentsView>("showError", SkipStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showError(message)
        }

    }

    inner class ShowAlertCommand(val title: String, val message: String) : ViewCommand<CommentsView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showAlert(title, message)
        }

    }

    inner class ShowBottomDialogCommand(val items: List<BSItem>, val itemClickListener: ((Int) -> Unit)?, val title: String?) : ViewCommand<CommentsView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showBottomDialog(items, itemClickListener, title)
        }

    }

    /**
     * Holds the pick lambda, and whatever that lambda captures, for as long as this command object
     * exists.
     */
    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) : ViewCommand<CommentsView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showImagePicker(onPickListener)
        }

    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) : ViewCommand<CommentsView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showDatePicker(callback)
        }

    }

    /**
     * Carries the listener and the 24-hour flag together, so apply repeats the exact call that was
     * made.
     */
    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean) : ViewCommand<CommentsView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showTimePicker(callback, is24HourMode)
        }

    }

    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) : ViewCommand<CommentsView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showValidationError(message, errors)
        }

    }

    inner class ShowEmptyErrorCommand : ViewCommand<CommentsView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showEmptyError()
        }

    }

    inner class ShowNotPermittedCommand : ViewCommand<CommentsView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showNotPermitted()
        }

    }

    /**
     * Field order matches the parameter order of CommentsView.showDialog, and apply passes the
     * fields in that order.
     */
    inner class ShowDialogCommand(val title: String, val message: String?, val positiveText: String?, val negativeText: String?, val positiveClick: (() -> Unit)?, val negativeClick: (() -> Unit)?) : ViewCommand<CommentsView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }

    }

    /**
     * Has no fields because onBack takes no arguments; apply just repeats the call.
     */
    inner class OnBackCommand : ViewCommand<CommentsView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.onBack()
        }

    }

    /**
     * The tag string names the CommentsView method this command repeats; each command class here
     * uses its own method name as its tag.
     */
    inner class LogoutCommand : ViewCommand<CommentsView>("logout", SkipStrategy::class.java) {
        override fun apply(view: CommentsView) {
            view.logout()
        }

    }

}
