/*
 * Moxy view state that sits between a presenter and any attached LocationsView instances. Each
 * interface method wraps its arguments in a ViewCommand and passes it to
 * mViewCommands.beforeApply, so the command's strategy can update the replay queue. It then calls
 * the same method on every attached view and finally afterApply. setLocations uses
 * AddToEndSingleStrategy, so its command stays queued for views that attach later; every other
 * command here uses SkipStrategy and only reaches views attached at the moment of the call. The
 * inner command classes let queued calls be re-issued through apply.
 */
package com.dravofen.streetvoice.screens.search.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.base.ui.item.MapMarker
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * Implements LocationsView itself so a presenter can call it like a view; mViews and mViewCommands
 * are inherited from MvpViewState.
 */
class `LocationsView$$State` : MvpViewState<LocationsView>(), LocationsView {

  /**
   * Example: called with list A and then list B while no view is attached, the queue ends up
   * holding only B's command, so a view that attaches later receives setLocations(B) once.
   */
  override fun setLocations(list: List<MapMarker>) {
    val command = SetLocationsCommand(list)
    // beforeApply runs before the attached-views check, so under AddToEndSingleStrategy the
    // command is queued even when no view is there to receive it.
    mViewCommands.beforeApply(command)

    // Returning here skips afterApply, so with no views the command has only gone through the
    // strategy's beforeApply step.
    if (mViews == null || mViews.isEmpty()) {
      return
    }

    // Each attached view receives the same list reference passed in by the caller.
    for (view in mViews) {
      view.setLocations(list)
    }

    mViewCommands.afterApply(command)
  }

  /**
   * Under SkipStrategy, a showMap issued while no view is attached is lost, and one that did reach
   * views is not replayed to a view attaching afterwards.
   */
  override fun showMap(locationItem: MapMarker) {
    val command = ShowMapCommand(locationItem)
    mViewCommands.beforeApply(command)

    if (mViews == null || mViews.isEmpty()) {
      return
    }

    for (view in mViews) {
      view.showMap(locationItem)
    }

    mViewCommands.afterApply(command)
  }

  /**
   * Also skip-strategy, so a view that attaches after showProgress(true) does not receive that
   * call from this state.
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
   * The message reaches only views attached now; a later attach does not repeat it.
   */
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

  /**
   * itemClickListener and title may be null and are passed to each view unchanged.
   */
  override fun showBottomDialog(
    items: List<BSItem>,
    itemClickListener: ((Int) -> Unit)?,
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
   * The same onPickListener is handed to every attached view.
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

  /**
   * is24HourMode is forwarded as given; this state does not choose the clock format.
   */
  override fun showTimePicker(
    callback: BottomSheetTimePickerDialog.OnTimeSetListener,
    is24HourMode: Boolean
  ) {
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
   * The message and the errors list travel together in one command, so a view always receives them
   * as a pair.
   */
  override fun showValidationError(
    message: String,
    errors: List<ValidationError>
  ) {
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

  /**
   * Nullable texts and click handlers pass through as given, in the same order the view method
   * takes them.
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

    if (mViews == null || mViews.isEmpty()) {
      return
    }

    for (view in mViews) {
      view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
    }

    mViewCommands.afterApply(command)
  }

  /**
   * A back request made with no attached view is dropped rather than replayed, because this
   * command uses SkipStrategy.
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
   * Like onBack, a logout issued with no attached view is not delivered later.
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
   * The string given to ViewCommand is the command's tag, and the class argument selects the
   * strategy that beforeApply applies to it.
   */
  inner class LogoutCommand : ViewCommand<LocationsView>("logout", SkipStrategy::class.java) {
    /**
     * apply re-issues the stored call on one view; the queue uses it when replaying commands to a
     * view.
     */
    override fun apply(view: LocationsView) {
      view.logout()
    }
  }

  inner class OnBackCommand : ViewCommand<LocationsView>("onBack", SkipStrategy::class.java) {
    override fun apply(view: LocationsView) {
      view.onBack()
    }
  }

  /**
   * Holds the click lambdas, so they stay referenced for as long as this command object is.
   */
  inner class ShowDialogCommand(val title: String, val message: String?, val positiveText: String?,
                                val negativeText: String?, val positiveClick: (() -> (Unit))?,
                                val negativeClick: (() -> (Unit))?
  )
    : ViewCommand<LocationsView>("showDialog", SkipStrategy::class.java) {
    override fun apply(view: LocationsView) {
      view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
    }
  }

  inner class ShowNotPermittedCommand : ViewCommand<LocationsView>("showNotPermitted", SkipStrategy::class.java) {
    override fun apply(view: LocationsView) {
      view.showNotPermitted()
    }
  }

  inner class ShowEmptyErrorCommand : ViewCommand<LocationsView>("showEmptyError", SkipStrategy::class.java) {
    override fun apply(view: LocationsView) {
      view.showEmptyError()
    }
  }

  /**
   * Stores both validation arguments so apply can repeat the exact call.
   */
  inner class ShowValidationErrorCommand(val message: String,
                                         val errors: List<ValidationError>)
    : ViewCommand<LocationsView>("showValidationError", SkipStrategy::class.java) {
    override fun apply(view: LocationsView) {
      view.showValidationError(message, errors)
    }
  }

  /**
   * The callback and the mode flag are kept together so a re-issued call shows the picker with the
   * same mode.
   */
  inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener,
                                            val is24HourMode: Boolean)
    : ViewCommand<LocationsView>("showTimePicker", SkipStrategy::class.java) {
    override fun apply(view: LocationsView) {
      view.showTimePicker(callback, is24HourMode)
    }
  }

  inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener)
    : ViewCommand<LocationsView>("showDatePicker", SkipStrategy::class.java) {
    override fun apply(view: LocationsView) {
      view.showDatePicker(callback)
    }
  }

  /**
   * Keeps the pick callback so that apply hands the same listener to the view.
   */
  inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit)
    : ViewCommand<LocationsView>("showImagePicker", SkipStrategy::class.java) {
    override fun apply(view: LocationsView) {
      view.showImagePicker(onPickListener)
    }
  }

  /**
   * Mirrors showBottomDialog's three arguments, nullable ones included.
   */
  inner class ShowBottomDialogCommand(val items: List<BSItem>,
                                      val itemClickListener: ((Int) -> Unit)?,
                                      val title: String?)
    : ViewCommand<LocationsView>("showBottomDialog", SkipStrategy::class.java) {
    override fun apply(view: LocationsView) {
      view.showBottomDialog(items, itemClickListener, title)
    }
  }

  inner class ShowAlertCommand(val title: String, val message: String)
    : ViewCommand<LocationsView>("showAlert", SkipStrategy::class.java) {
    override fun apply(view: LocationsView) {
      view.showAlert(title, message)
    }
  }

  inner class ShowErrorCommand(val message: String) : ViewCommand<LocationsView>("showError", SkipStrategy::class.java) {
    override fun apply(view: LocationsView) {
      view.showError(message)
    }
  }

  inner class ShowProgressCommand(val show: Boolean) : ViewCommand<LocationsView>("showProgress", SkipStrategy::class.java) {
    override fun apply(view: LocationsView) {
      view.showProgress(show)
    }
  }

  /**
   * Holds a single MapMarker for one showMap call.
   */
  inner class ShowMapCommand(val locationItem: MapMarker) : ViewCommand<LocationsView>("showMap", SkipStrategy::class.java) {
    override fun apply(view: LocationsView) {
      view.showMap(locationItem)
    }
  }

  /**
   * The only command here with AddToEndSingleStrategy, matching the annotation on
   * LocationsView.setLocations; a newer SetLocationsCommand takes the place of an older one in the
   * queue.
   */
  inner class SetLocationsCommand(val list: List<MapMarker>) : ViewCommand<LocationsView>("setLocations", AddToEndSingleStrategy::class.java) {
    override fun apply(view: LocationsView) {
      view.setLocations(list)
    }
  }
}
