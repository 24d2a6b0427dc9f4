/*
 * Declares the commands every presenter may send to its screen: going back, logging out, progress,
 * errors, dialogs and pickers, where the view calls back through the given lambdas or picker
 * listeners.
 */
package com.dravofen.streetvoice.screens.base.ui.view

import android.net.Uri
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

/**
 * Commands shared by every screen; none is replayed to a view that attaches later.
 */
@StateStrategyType(SkipStrategy::class)
interface BaseView : MvpView {

    fun onBack()

    fun logout()

    fun showProgress(show: Boolean)

    fun showEmptyError()

    fun showError(message: String)

    fun showNotPermitted()

    fun showValidationError(message: String, errors: List<ValidationError>)

    /**
     * The message and both button texts may be null, and negativeClick defaults to null, so
     * callers can give only a positive action.
     */
    fun showDialog(title: String, message: String?, positiveText: String?, negativeText: String?,
                   positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)? = null)

    fun showAlert(title: String, message: String)

    fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String? = null)

    fun showDatePicker(callback: DatePickerDialog.OnDateSetListener)

    fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean)

    /**
     * RegistrationPresenter keeps the returned Uri and later reads its path to upload the avatar.
     */
    fun showImagePicker(onPickListener: (resultUri: Uri) -> Unit)
}
