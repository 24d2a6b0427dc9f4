/*
 * Buffers calls made on the booking view so a presenter can call it whether or not a view is
 * attached. Each method wraps its arguments in a ViewCommand, lets the command's strategy update
 * the stored queue through beforeApply, calls every attached view, then lets the strategy trim the
 * queue through afterApply. The commands for methods inherited from BaseView use SkipStrategy and
 * are lost when no view is attached. Only setItems uses AddToEndSingleStrategy, so the newest list
 * is replayed to a view that attaches later.
 */
package com.dravofen.streetvoice.screens.booking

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

// Records each view call as a command and forwards it to all attached views.
class `BookingView$$State` : MvpViewState<BookingView>(), BookingView {

    /**
     * Every method below follows the same steps: build the command, record it, forward it to the
     * views, then release it. Under SkipStrategy, logout keeps nothing.
     */
    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)
        // With no view attached, the call ends here and afterApply never runs; under SkipStrategy
        // nothing was queued, so the logout is dropped rather than delivered later.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.logout();
        }
        // afterApply runs only after all views have received the call, letting the strategy
        // discard a command it no longer needs.
        mViewCommands.afterApply(command)
    }

    override fun onBack() {
        val command = OnBackCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onBack();
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Both click lambdas travel inside the command unchanged, so each attached view gets the same
     * callbacks, and nulls pass through as given.
     */
    override fun showDialog(title: String, message: String?, positiveText: String?, negativeText: String?, positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {
        val command = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick);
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
            view.showNotPermitted();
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
            view.showEmptyError();
        }
        mViewCommands.afterApply(command)
    }

    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showValidationError(message, errors);
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The command holds the caller's listener, so the time chosen in whichever view shows the
     * picker goes back to that same callback.
     */
    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showTimePicker(callback, is24HourMode);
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
            view.showDatePicker(callback);
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Because of SkipStrategy, a picker request made while no view is attached is lost, and
     * onPickListener is never invoked.
     */
    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        val command = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showImagePicker(onPickListener);
        }
        mViewCommands.afterApply(command)
    }

    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        val command = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showBottomDialog(items, itemClickListener, title);
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Alerts and errors share the skip behaviour: messages raised while detached are not shown
     * once a view attaches.
     */
    override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showAlert(title, message);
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
            view.showError(message);
        }
        mViewCommands.afterApply(command)
    }

    /**
     * showProgress also uses SkipStrategy, so a view attaching during a request is not given the
     * last progress state.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showProgress(show);
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Unlike the other methods, beforeApply stores this command under AddToEndSingleStrategy and
     * replaces any earlier setItems entry, so the queue holds at most one list.
     */
    override fun setItems(list: List<BaseItem>) {
        val command = SetItemsCommand(list)
        mViewCommands.beforeApply(command)
        // Returning here leaves the stored SetItemsCommand in place, so the list still reaches the
        // next view that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setItems(list);
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command carries a name and a strategy class, and the strategy class decides how
     * the queue treats it in beforeApply and afterApply.
     */
    inner class LogoutCommand : ViewCommand<BookingView>("logout", SkipStrategy::class.java) {
        /**
         * apply is how a queued command reaches a view; the ?. call turns a null view into a
         * no-op.
         */
        override fun apply(view: BookingView?) {
            view?.logout()
        }
    }

    inner class OnBackCommand : ViewCommand<BookingView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: BookingView?) {
            view?.onBack()
        }
    }

    /**
     * The properties hold exactly the arguments of showDialog, so apply can repeat the call with
     * the same values.
     */
    inner class ShowDialogCommand(val title: String,
                                  val message: String?,
                                  val positiveText: String?,
                                  val negativeText: String?,
                                  val positiveClick: (() -> Unit)?,
                                  val negativeClick: (() -> Unit)?) :
            ViewCommand<BookingView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: BookingView?) {
            view?.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    inner class ShowNotPermittedCommand : ViewCommand<BookingView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: BookingView?) {
            view?.showNotPermitted()
        }
    }

    inner class ShowEmptyErrorCommand : ViewCommand<BookingView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: BookingView?) {
            view?.showEmptyError()
        }
    }

    inner class ShowValidationErrorCommand(val message: String,
                                           val errors: List<ValidationError>) :
            ViewCommand<BookingView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: BookingView?) {
            view?.showValidationError(message, errors)
        }
    }

    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener, val is24HourMode: Boolean) :
            ViewCommand<BookingView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: BookingView?) {
            view?.showTimePicker(callback, is24HourMode)
        }
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) :
            ViewCommand<BookingView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: BookingView?) {
            view?.showDatePicker(callback)
        }
    }

    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) :
            ViewCommand<BookingView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: BookingView?) {
            view?.showImagePicker(onPickListener)
        }
    }

    /**
     * The items, the nullable listener and the nullable title are kept as given and handed back
     * unchanged in apply.
     */
    inner class ShowBottomDialogCommand(val items: List<BSItem>,
                                        val itemClickListener: ((Int) -> Unit)?,
                                        val title: String?) :
            ViewCommand<BookingView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: BookingView?) {
            view?.showBottomDialog(items, itemClickListener, title)
        }
    }

    inner class ShowAlertCommand(val title: String, val message: String) :
            ViewCommand<BookingView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: BookingView?) {
            view?.showAlert(title, message)
        }
    }

    inner class ShowErrorCommand(val message: String) :
            ViewCommand<BookingView>("showError", SkipStrategy::class.java) {
        override fun apply(view: BookingView?) {
            view?.showError(message)
        }
    }

    inner class ShowProgressCommand(val show: Boolean) :
            ViewCommand<BookingView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: BookingView?) {
            view?.showProgress(show)
        }
    }

    /**
     * This is the only command here queued with AddToEndSingleStrategy, and the list it holds is
     * what a newly attached view receives.
     */
    inner class SetItemsCommand(val list: List<BaseItem>) :
            ViewCommand<BookingView>("setItems", AddToEndSingleStrategy::class.java) {
        /**
         * This runs again on each replay, so a view can receive the same list more than once, for
         * example after every reattach.
         */
        override fun apply(view: BookingView?) {
            view?.setItems(list)
        }
    }

}
