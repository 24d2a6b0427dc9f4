/*
 * Implements PaymentsView as a Moxy view state whose methods can be called whether or not any view
 * is attached. Each method builds a command object and lets mViewCommands apply that command's
 * strategy. It then calls the same method on every attached view and marks the command applied.
 * Every command uses SkipStrategy except SetItemsCommand, which uses AddToEndSingleStrategy. The
 * item list is therefore the only thing this state keeps, and the base MvpViewState replays kept
 * commands to views that attach later.
 */
package com.dravofen.streetvoice.screens.payment

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

// Records each view call as a command and forwards it to the attached views.
class `PaymentsView$$State` : MvpViewState<PaymentsView>(), PaymentsView {
    
    /**
     * Every method below follows the same pattern. beforeApply runs before the attached-view
     * check, so the strategy sees the command even when no view is present. For SkipStrategy
     * nothing is stored, so the call is lost if no view is attached.
     */
    override fun showNotPermitted() {
        val command = ShowNotPermittedCommand()
        mViewCommands.beforeApply(command)

        // Returning here also skips afterApply. Only a strategy that queued the command in
        // beforeApply lets a later view receive it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Each attached view is called directly with the original arguments, not through the
        // command's apply.
        for (view in mViews) {
            view.showNotPermitted()
        }

        // This runs only after all views were called, so the strategy reacts to a finished
        // delivery.
        mViewCommands.afterApply(command)
    }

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
     * The listener is handed over as is. Because the command is skipped, a view attaching later
     * gets neither the picker nor this listener.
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

    /**
     * The picked Uri comes back through onPickListener, which each attached view receives
     * directly.
     */
    override fun showImagePicker(onPickListener: (uri: Uri) -> Unit) {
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

    /**
     * Example: showProgress(true) with no view attached is dropped. A view attaching afterwards
     * starts without progress shown until showProgress is called again.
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

    /**
     * All six arguments, including the nullable click lambdas, are stored in the command and
     * passed to each view unchanged. How nulls are handled is up to the views.
     */
    override fun showDialog(
        title: String,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        positiveClick: (() -> Unit)?,
        negativeClick: (() -> Unit)?
    ) {
        val command =
            ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }

        mViewCommands.afterApply(command)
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

    /**
     * This is the only method here whose command outlives the call, because AddToEndSingleStrategy
     * keeps it for views that attach later.
     */
    override fun setItems(list: List<BaseItem>) {
        val command = SetItemsCommand(list)
        // Example: setItems(a) then setItems(b) with no view attached leaves only the command for
        // b queued, because this strategy drops the earlier SetItemsCommand before appending the
        // new one. A view attaching then receives b alone.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setItems(list)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The three values go to each view as separate arguments, and nothing here checks or parses
     * payId or payValue.
     */
    override fun updatePay(payType: PayType, payId: String, payValue: String) {
        val command = UpdatePayCommand(payType, payId, payValue)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updatePay(payType, payId, payValue)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The link is forwarded unchanged. With SkipStrategy the QR is shown only on views attached
     * right now.
     */
    override fun showQR(link: String) {
        val command = ShowQRCommand(link)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showQR(link)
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

    override fun showBottomDialog(
        items: List<BSItem>,
        itemClickListener: ((position: Int) -> Unit)?,
        title: String?
    ) {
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
     * The same errors list object goes to every attached view.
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

    /**
     * Like onBack, logout is skipped, so calling it with no view attached reaches no view at all.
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
     * Each command pairs a tag with a strategy class. apply repeats the view call and is what the
     * base state uses when it replays kept commands.
     */
    inner class LogoutCommand() : ViewCommand<PaymentsView>("logout", SkipStrategy::class.java) {

        override fun apply(view: PaymentsView) {
            view.logout()
        }
    }

    inner class OnBackCommand() : ViewCommand<PaymentsView>("onBack", SkipStrategy::class.java) {

        override fun apply(view: PaymentsView) {
            view.onBack()
        }
    }

    inner class ShowValidationErrorCommand(val message: String, val errors: List<ValidationError>) :
        ViewCommand<PaymentsView>("showValidationError", SkipStrategy::class.java) {

        override fun apply(view: PaymentsView) {
            view.showValidationError(message, errors)
        }
    }

    inner class ShowBottomDialogCommand(val items: List<BSItem>,
                                        val itemClickListener: ((position: Int) -> Unit)?,
                                        val title: String?):
        ViewCommand<PaymentsView>("showBottomDialog", SkipStrategy::class.java) {

        override fun apply(view: PaymentsView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    inner class ShowEmptyErrorCommand() : ViewCommand<PaymentsView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: PaymentsView) {
            view.showEmptyError()
        }
    }

    inner class ShowNotPermittedCommand() :
        ViewCommand<PaymentsView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: PaymentsView) {
            view.showNotPermitted()
        }
    }

    inner class ShowAlertCommand(val title: String, val message: String) :
        ViewCommand<PaymentsView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: PaymentsView) {
            view.showAlert(title, message)
        }
    }

    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener,
                                      val is24HourMode: Boolean) :
        ViewCommand<PaymentsView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: PaymentsView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) :
        ViewCommand<PaymentsView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: PaymentsView) {
            view.showDatePicker(callback)
        }
    }

    inner class ShowImagePickerCommand(val onPickListener: (uri: Uri) -> Unit) :
        ViewCommand<PaymentsView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: PaymentsView) {
            view.showImagePicker(onPickListener)
        }
    }

    /**
     * The command keeps references to the click lambdas and whatever they capture. Under
     * SkipStrategy it is never stored, so those references last only for the call.
     */
    inner class ShowDialogCommand(val title: String,
                                  val message: String?,
                                  val positiveText: String?,
                                  val negativeText: String?,
                                  val positiveClick: (() -> Unit)?,
                                  val negativeClick: (() -> Unit)?) :
        ViewCommand<PaymentsView>("showDialog", SkipStrategy::class.java) {

        override fun apply(view: PaymentsView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<PaymentsView>("showError", SkipStrategy::class.java) {

        override fun apply(view: PaymentsView) {
            view.showError(message)
        }
    }

    inner class ShowProgressCommand(val show: Boolean) :
        ViewCommand<PaymentsView>("showProgress", SkipStrategy::class.java) {

        override fun apply(view: PaymentsView) {
            view.showProgress(show)
        }
    }

    inner class ShowQRCommand(val link: String) :
        ViewCommand<PaymentsView>("showQR", SkipStrategy::class.java) {

        override fun apply(view: PaymentsView) {
            view.showQR(link)
        }
    }

    /**
     * The command holds the caller's list reference, not a copy. If that list is changed
     * afterwards, a replay delivers the changed contents.
     */
    inner class SetItemsCommand(val list: List<BaseItem>) :
        ViewCommand<PaymentsView>("setItems", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PaymentsView) {
            view.setItems(list)
        }
    }

    /**
     * The strategy matches the interface default, so a payment update is never replayed to a view
     * that attaches later.
     */
    inner class UpdatePayCommand(val payType: PayType, val payId: String, val payValue: String) :
        ViewCommand<PaymentsView>("updatePay", SkipStrategy::class.java) {

        override fun apply(view: PaymentsView) {
            view.updatePay(payType, payId, payValue)
        }
    }
}
