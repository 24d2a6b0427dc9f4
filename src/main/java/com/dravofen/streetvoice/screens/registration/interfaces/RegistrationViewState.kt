/*
 * Records each RegistrationView call as a Moxy ViewCommand and forwards it to every attached view.
 * Each override wraps its arguments in a matching inner command class and passes it to
 * mViewCommands.beforeApply, where the command's strategy decides whether it stays queued. It then
 * calls the same method on each view in mViews, and calls afterApply only if at least one view
 * received it. Commands left in the queue are replayed through their apply methods on views
 * attached later. All commands but two use SkipStrategy and reach only the views attached at the
 * moment of the call; UpdateImageCommand and ShowMapCommand are kept according to their own
 * strategies.
 */
package com.dravofen.streetvoice.screens.registration.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

// Moxy resolves the view state of RegistrationView by this class name
class `RegistrationView$$State` : MvpViewState<RegistrationView>(), RegistrationView {
    /**
     * With SkipStrategy the message is never stored, so an error raised while no view is attached
     * is not shown when a view attaches later.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<RegistrationView>("showError", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showError(message)
        }
    }

    /**
     * ShowMapCommand uses OneExecutionStateStrategy. beforeApply queues it even when no view is
     * attached, so the next attached view opens the map once; once applied it is dropped.
     */
    override fun showMap() {
        // beforeApply must run first so that afterApply below removes this same command instance
        // once the attached views have opened the map.
        val command = ShowMapCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showMap()
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    /**
     * The Uri stays queued until a later updateImage replaces it. A recreated view therefore shows
     * the last picked image.
     */
    override fun updateImage(image: Uri) {
        val command = UpdateImageCommand(image)
        // If image A is set and then image B, one UpdateImageCommand holding B is left, because
        // AddToEndSingleStrategy removes the earlier command of the same type before appending.
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.updateImage(image)
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    /**
     * A logout issued while no view is attached reaches no view at all, because SkipStrategy
     * stores nothing in beforeApply and the loop below does not run.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)
        // With two attached views, each runs logout in iteration order; afterApply is reached only
        // when at least one view got the call.
        if(mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.logout()
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    /**
     * onBack is likewise delivered only to views attached now and is never replayed.
     */
    override fun onBack() {
        val command = OnBackCommand()
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.onBack()
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    /**
     * The click lambdas go unchanged to every attached view, so if two views are attached, each of
     * their dialogs invokes the same callbacks.
     */
    override fun showDialog(title: String, message: String?, positiveText: String?, negativeText: String?, positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {
        val command = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    override fun showNotPermitted() {
        val command = ShowNotPermittedCommand()
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showNotPermitted()
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    /**
     * Because SkipStrategy keeps nothing, an empty-state error sent while detached is not shown
     * later.
     */
    override fun showEmptyError() {
        val command = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showEmptyError()
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    /**
     * Every attached view receives the same message and the same errors list instance.
     */
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showValidationError(message, errors)
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    /**
     * The flag is stored in the command as is24HourMode and passed back unchanged when the command
     * is applied.
     */
    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24Hour: Boolean) {
        val command = ShowTimePickerCommand(callback, is24Hour)
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showTimePicker(callback, is24Hour)
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showDatePicker(callback)
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    /**
     * If no view is attached, no picker opens and onPickListener never runs, since SkipStrategy
     * keeps nothing for later.
     */
    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        val command = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showImagePicker(onPickListener)
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    /**
     * onClick and title may be null and are passed through unchanged; the command stores the click
     * handler under the name itemClickListener.
     */
    public override fun showBottomDialog(items: List<BSItem>, onClick: ((position: Int) -> Unit)?, title: String?) {
        val command = ShowBottomDialogCommand(items, onClick, title)
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showBottomDialog(items, onClick, title)
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    /**
     * apply replays showBottomDialog with the stored items, handler and title, but a view receives
     * it only while the command is in the queue, which SkipStrategy never allows.
     */
    inner class ShowBottomDialogCommand(val items: List<BSItem>, val itemClickListener: ((position: Int) -> Unit)?, val title: String?) : ViewCommand<RegistrationView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    inner class ShowAlertCommand(val title: String, val message: String) : ViewCommand<RegistrationView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showAlert(title, message)
        }
    }

    /**
     * A showProgress(true) sent while no view is attached is lost, so a view attached afterwards
     * keeps its own progress state unless showProgress is called again.
     */
    public override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showProgress(show)
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    /**
     * Errors follow the same pattern as every other SkipStrategy call: queue nothing, deliver to
     * current views, then report afterApply.
     */
    public override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showError(message)
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    public override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(command)
        if(mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showAlert(title, message)
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    /**
     * The flag is kept as given, so apply sends exactly true or false.
     */
    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<RegistrationView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showProgress(show)
        }
    }

    /**
     * The name reaches only views attached now; a recreated view gets no name from this queue.
     */
    override fun setName(name: String) {
        val command = SetNameCommand(name)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.setName(name)
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    /**
     * This override replaces the interface's empty default body, so setPlace is recorded and
     * forwarded like any other command.
     */
    override fun setPlace(place: String) {
        val command = SetPlaceCommand(place)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.setPlace(place)
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    /**
     * SkipStrategy means this command is normally used only by the direct call in setName.
     */
    inner class SetNameCommand(val name: String) : ViewCommand<RegistrationView>("setName", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.setName(name)
        }
    }

    inner class SetPlaceCommand(val place: String) : ViewCommand<RegistrationView>("setPlace", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.setPlace(place)
        }
    }

    /**
     * OneExecutionStateStrategy keeps a showMap command in the state queue only until a view has
     * run it.
     */
    inner class ShowMapCommand : ViewCommand<RegistrationView>("showMap", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showMap()
        }
    }

    /**
     * UpdateImageCommand is the only command here built with AddToEndSingleStrategy; the Uri it
     * holds is what apply passes to a newly attached view.
     */
    inner class UpdateImageCommand(val image: Uri) : ViewCommand<RegistrationView>("updateImage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.updateImage(image)
        }
    }

    /**
     * Navigation calls such as this one use SkipStrategy, so a view attached later does not
     * navigate again on replay.
     */
    override fun showMainScreen() {
        val command = ShowMainScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showMainScreen()
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    inner class ShowMainScreenCommand : ViewCommand<RegistrationView>("showMainScreen", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showMainScreen()
        }
    }

    /**
     * If no view is attached, the switch to the type-choice screen is lost.
     */
    override fun showChooseTypeScreen() {
        val command = ShowChooseTypeScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showChooseTypeScreen()
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    inner class ShowChooseTypeScreenCommand : ViewCommand<RegistrationView>("showChooseTypeScreen", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showChooseTypeScreen()
        }
    }

    /**
     * If no view is attached, the switch to the name screen is lost.
     */
    override fun showNameScreen() {
        val command = ShowNameScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews!!) {
                view.showNameScreen()
            }
            mViewCommands.afterApply(command)
            return
        }
    }

    inner class ShowNameScreenCommand : ViewCommand<RegistrationView>("showNameScreen", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showNameScreen()
        }
    }

    /**
     * Every remaining command class mirrors one override above and replays its stored arguments in
     * the same order.
     */
    inner class LogoutCommand : ViewCommand<RegistrationView>("logout", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.logout()
        }
    }

    inner class OnBackCommand : ViewCommand<RegistrationView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.onBack()
        }
    }

    /**
     * The command carries both nullable click lambdas, and apply hands them to the view unchanged.
     */
    inner class ShowDialogCommand(val title: String, val message: String?, val positiveText: String?, val negativeText: String?, val positiveClick: (() -> Unit)?, val negativeClick: (() -> Unit)?) : ViewCommand<RegistrationView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    inner class ShowNotPermittedCommand : ViewCommand<RegistrationView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showNotPermitted()
        }
    }

    inner class ShowEmptyErrorCommand : ViewCommand<RegistrationView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showEmptyError()
        }
    }

    /**
     * The command holds the message together with the ValidationError list, in the same order as
     * the view method's parameters.
     */
    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) : ViewCommand<RegistrationView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showValidationError(message, errors)
        }
    }

    /**
     * The field name is24HourMode differs from the method parameter is24Hour but holds the same
     * value.
     */
    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean) : ViewCommand<RegistrationView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    /**
     * apply passes the stored OnDateSetListener, so the chosen date is reported to the same
     * listener the caller supplied.
     */
    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) : ViewCommand<RegistrationView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showDatePicker(callback)
        }
    }

    /**
     * The stored listener has type (Uri) -> Unit, and apply returns it unchanged to the view's
     * showImagePicker.
     */
    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) : ViewCommand<RegistrationView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showImagePicker(onPickListener)
        }
    }
}
