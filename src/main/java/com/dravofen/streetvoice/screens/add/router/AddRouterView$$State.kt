/*
 * Routes each AddRouterView call from a presenter to the attached views. Every override wraps its
 * arguments in the matching inner command and passes it to mViewCommands.beforeApply. It then
 * calls the same method on each view in mViews and finally passes the command to afterApply. All
 * commands use SkipStrategy, so Moxy never keeps them in its queue and they are never replayed. A
 * view that attaches later sees none of the earlier calls. The methods past the four screen routes
 * implement members that AddRouterView gets from BaseView.
 */
package com.dravofen.streetvoice.screens.add.router

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.dravofen.streetvoice.screens.payment.enums.ActionType
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

// Records each call as a command and forwards it to all attached views.
open class `AddRouterView$$State` : MvpViewState<AddRouterView>(), AddRouterView {
    /**
     * Every override below follows this pattern. With two attached views, both get
     * showMissionScreen once, and the command is then handed to afterApply. With zero views, the
     * method returns before the loop and before afterApply, and SkipStrategy stores nothing, so
     * the navigation request is dropped rather than delivered on the next attach.
     */
    override fun showMissionScreen() {
        val command = ShowMissionScreenCommand()
        // The strategy hook runs before the attached-view check, so it sees the command even when
        // no view will receive it.
        mViewCommands.beforeApply(command)

        // mViews is checked for null as well as empty before iterating. Either case ends the call
        // here, so afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMissionScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showEventScreen() {
        val command = ShowEventScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showEventScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showVideoScreen(video: Video?) {
        // The nullable video goes unchanged into the command and to each view. Any handling of
        // null is left to the view.
        val command = ShowVideoScreenCommand(video = video)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showVideoScreen(video = video)
        }

        mViewCommands.afterApply(command)
    }

    override fun showPaymentScreen(type: ActionType) {
        // The ActionType is forwarded as given, and each attached view gets the same value.
        val command = ShowPaymentScreenCommand(type = type)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showPaymentScreen(type = type)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Progress state is not remembered. After showProgress(true) with no view attached, a view
     * that attaches later shows no spinner until showProgress is called again.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show = show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProgress(show = show)
        }

        mViewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message = message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(message = message)
        }

        mViewCommands.afterApply(command)
    }

    override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title = title, message = message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showAlert(title = title, message = message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The same items list and listener instance go to every attached view. With two views, clicks
     * in either sheet reach one shared callback, which receives an Int argument.
     */
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        val command = ShowBottomDialogCommand(items = items, itemClickListener = itemClickListener, title = title)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showBottomDialog(items = items, itemClickListener = itemClickListener, title = title)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * One lambda is shared by all attached views. If more than one view shows a picker, the
     * listener may be called once per pick in each of them.
     */
    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        val command = ShowImagePickerCommand(onPickListener = onPickListener)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showImagePicker(onPickListener = onPickListener)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The date listener is passed through by reference, and the command holds that same instance.
     */
    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback = callback)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDatePicker(callback = callback)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * is24HourMode travels with the listener so that each view builds its picker in the same mode.
     */
    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command = ShowTimePickerCommand(callback = callback, is24HourMode = is24HourMode)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showTimePicker(callback = callback, is24HourMode = is24HourMode)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The message and the error list are forwarded together. The list instance is shared with the
     * command and with every view rather than copied here.
     */
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message = message, errors = errors)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showValidationError(message = message, errors = errors)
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

    override fun showDialog(
        title: String,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        positiveClick: (() -> Unit)?,
        negativeClick: (() -> Unit)?
    ) {
        // All six dialog arguments are captured, including the nullable click handlers, so apply
        // can rebuild the identical call on a view.
        val command = ShowDialogCommand(
            title = title,
            message = message,
            positiveText = positiveText,
            negativeText = negativeText,
            positiveClick = positiveClick,
            negativeClick = negativeClick
        )
        // Delivery follows the same order as the other overrides: the strategy hook, then the
        // attached-view check, then the loop, then afterApply.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDialog(
                title = title,
                message = message,
                positiveText = positiveText,
                negativeText = negativeText,
                positiveClick = positiveClick,
                negativeClick = negativeClick
            )
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A back request made while no view is attached is discarded, not deferred.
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

    /**
     * As with every SkipStrategy call, logout reaches only the views attached at this moment. If
     * none is attached, it has no effect on any view.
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

    /**
     * Each inner command pairs a tag equal to its method name with SkipStrategy. apply repeats the
     * original call on a single view, which is the hook Moxy would use to replay queued commands.
     * These are inner classes, so each instance keeps a reference to this view state.
     */
    inner class LogoutCommand : ViewCommand<AddRouterView>("logout", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.logout()
        }
    }

    inner class OnBackCommand : ViewCommand<AddRouterView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.onBack()
        }
    }

    /**
     * The click handlers are stored as nullable properties. apply passes them on unchanged, so
     * null still means no handler for that button.
     */
    inner class ShowDialogCommand(
        val title: String,
        val message: String?,
        val positiveText: String?,
        val negativeText: String?,
        val positiveClick: (() -> Unit)?,
        val negativeClick: (() -> Unit)?
    ) : ViewCommand<AddRouterView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.showDialog(
                title = title,
                message = message,
                positiveText = positiveText,
                negativeText = negativeText,
                positiveClick = positiveClick,
                negativeClick = negativeClick
            )
        }
    }

    inner class ShowNotPermittedCommand :
        ViewCommand<AddRouterView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.showNotPermitted()
        }
    }

    inner class ShowEmptyErrorCommand :
        ViewCommand<AddRouterView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.showEmptyError()
        }
    }

    /**
     * The fields mirror the showValidationError parameters exactly, so apply reproduces the call
     * with the same list instance.
     */
    inner class ShowValidationErrorCommand(
        val message: String,
        val errors: List<ValidationError>
    ) : ViewCommand<AddRouterView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.showValidationError(message = message, errors = errors)
        }
    }

    /**
     * Both the listener and the 24-hour flag are kept, because apply needs each of them to repeat
     * showTimePicker.
     */
    inner class ShowTimePickerCommand(
        val callback: BottomSheetTimePickerDialog.OnTimeSetListener,
        val is24HourMode: Boolean
    ) : ViewCommand<AddRouterView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.showTimePicker(callback = callback, is24HourMode = is24HourMode)
        }
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) :
        ViewCommand<AddRouterView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.showDatePicker(callback = callback)
        }
    }

    /**
     * The command holds the pick listener, so the lambda and anything it captures stay reachable
     * for as long as the command exists.
     */
    inner class ShowImagePickerCommand(
        val onPickListener: (Uri) -> Unit
    ) : ViewCommand<AddRouterView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.showImagePicker(onPickListener = onPickListener)
        }
    }

    /**
     * Both the nullable listener and the nullable title are stored as given. A null title reaches
     * the view as null.
     */
    inner class ShowBottomDialogCommand(
        val items: List<BSItem>,
        val itemClickListener: ((Int) -> Unit)?,
        val title: String?
    ) : ViewCommand<AddRouterView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.showBottomDialog(items = items, itemClickListener = itemClickListener, title = title)
        }
    }

    inner class ShowAlertCommand(val title: String, val message: String) :
        ViewCommand<AddRouterView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.showAlert(title = title, message = message)
        }
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<AddRouterView>("showError", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.showError(message = message)
        }
    }

    /**
     * Only the boolean is stored, so applying this command sets the view to exactly the state
     * requested by the original call.
     */
    inner class ShowProgressCommand(val show: Boolean) :
        ViewCommand<AddRouterView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.showProgress(show = show)
        }
    }

    inner class ShowPaymentScreenCommand(val type: ActionType) :
        ViewCommand<AddRouterView>("showPaymentScreen", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.showPaymentScreen(type = type)
        }
    }

    /**
     * The video may be null, and apply forwards that null as is.
     */
    inner class ShowVideoScreenCommand(val video: Video?) :
        ViewCommand<AddRouterView>("showVideoScreen", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.showVideoScreen(video = video)
        }
    }

    inner class ShowEventScreenCommand : ViewCommand<AddRouterView>("showEventScreen", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.showEventScreen()
        }
    }

    /**
     * This command carries no data, because the navigation call it replays takes no arguments.
     */
    inner class ShowMissionScreenCommand : ViewCommand<AddRouterView>("showMissionScreen", SkipStrategy::class.java) {
        override fun apply(view: AddRouterView) {
            view.showMissionScreen()
        }
    }
}
