package com.dravofen.streetvoice.screens.registration.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * Forwards every LoginRouterView call to each attached view through the Moxy command queue. Every
 * command here uses SkipStrategy, so nothing is kept for a view that attaches later. That includes
 * progress, dialogs and pickers.
 */
class `LoginRouterView$$State` : MvpViewState<LoginRouterView>(), LoginRouterView {

    override fun showMain() {
        val command = ShowMainCommand()
        // beforeApply runs ahead of the attached-view check, so the strategy sees the command even
        // when no view is attached. Under SkipStrategy that leaves nothing queued.
        mViewCommands.beforeApply(command)

        // With a null or empty view set the call is lost, and afterApply is not reached because
        // nothing was applied.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showMain()
        }

        // afterApply comes only once every attached view has received the call.
        mViewCommands.afterApply(command)
    }

    /**
     * Declared inner, so each command instance keeps a reference to this state object.
     */
    inner class ShowMainCommand : ViewCommand<LoginRouterView>("showMain", SkipStrategy::class.java) {
        public override fun apply(view: LoginRouterView) {
            view.showMain()
        }
    }

    override fun showIntro() {
        val command = ShowIntroCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showIntro()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowIntroCommand : ViewCommand<LoginRouterView>("showIntro", SkipStrategy::class.java) {
        public override fun apply(view: LoginRouterView) {
            view.showIntro()
        }
    }

    /**
     * A showProgress(true) made while no view is attached is dropped. A view that attaches
     * afterwards shows no progress unless the presenter calls again.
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

    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<LoginRouterView>("showProgress", SkipStrategy::class.java) {
        public override fun apply(view: LoginRouterView) {
            view.showProgress(show)
        }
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

    inner class ShowErrorCommand(val message: String) : ViewCommand<LoginRouterView>("showError", SkipStrategy::class.java) {
        public override fun apply(view: LoginRouterView) {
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

    inner class ShowAlertCommand(val title: String, val message: String) : ViewCommand<LoginRouterView>("showAlert", SkipStrategy::class.java) {
        public override fun apply(view: LoginRouterView) {
            view.showAlert(title, message)
        }
    }

    /**
     * The same items list and click listener instance go to every attached view; neither is copied
     * here.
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

    inner class ShowBottomDialogCommand(val items: List<BSItem>, val itemClickListener: ((Int) -> Unit)?, val title: String?) : ViewCommand<LoginRouterView>("showBottomDialog", SkipStrategy::class.java) {
        public override fun apply(view: LoginRouterView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    /**
     * The pick listener is handed unchanged to each attached view, so each of them holds the same
     * callback.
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

    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) : ViewCommand<LoginRouterView>("showImagePicker", SkipStrategy::class.java) {
        public override fun apply(view: LoginRouterView) {
            view.showImagePicker(onPickListener)
        }
    }

    /**
     * The callback is forwarded unchanged. If no view is attached, the picker never opens and the
     * listener is never called.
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

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) : ViewCommand<LoginRouterView>("showDatePicker", SkipStrategy::class.java) {
        public override fun apply(view: LoginRouterView) {
            view.showDatePicker(callback)
        }
    }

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

    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean) : ViewCommand<LoginRouterView>("showTimePicker", SkipStrategy::class.java) {
        public override fun apply(view: LoginRouterView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    /**
     * The message and errors list are passed as-is to each view, so an empty errors list reaches
     * the view unchanged.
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

    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) : ViewCommand<LoginRouterView>("showValidationError", SkipStrategy::class.java) {
        public override fun apply(view: LoginRouterView) {
            view.showValidationError(message, errors)
        }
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

    inner class ShowEmptyErrorCommand : ViewCommand<LoginRouterView>("showEmptyError", SkipStrategy::class.java) {
        public override fun apply(view: LoginRouterView) {
            view.showEmptyError()
        }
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

    inner class ShowNotPermittedCommand : ViewCommand<LoginRouterView>("showNotPermitted", SkipStrategy::class.java) {
        public override fun apply(view: LoginRouterView) {
            view.showNotPermitted()
        }
    }

    /**
     * The nullable texts and click lambdas pass through untouched. Whatever a null means is
     * decided by the view, not here.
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

    inner class ShowDialogCommand(val title: String, val message: String?, val positiveText: String?, val negativeText: String?, val positiveClick: (() -> Unit)?, val negativeClick: (() -> Unit)?) : ViewCommand<LoginRouterView>("showDialog", SkipStrategy::class.java) {
        public override fun apply(view: LoginRouterView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    /**
     * onBack follows the same skip rule. A back request made while detached is not delivered when
     * a view returns.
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

    inner class OnBackCommand : ViewCommand<LoginRouterView>("onBack", SkipStrategy::class.java) {
        public override fun apply(view: LoginRouterView) {
            view.onBack()
        }
    }

    /**
     * logout reaches only the views attached at the moment of the call. If none are attached, no
     * view ever receives it.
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

    inner class LogoutCommand : ViewCommand<LoginRouterView>("logout", SkipStrategy::class.java) {
        public override fun apply(view: LoginRouterView) {
            view.logout()
        }
    }
}
