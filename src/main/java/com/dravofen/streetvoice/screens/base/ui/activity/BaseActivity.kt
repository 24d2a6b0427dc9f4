/*
 * Base activity for MVP screens that adds or replaces fragments through the support fragment
 * manager, opens a full-screen image viewer and shows a payment-type bottom sheet. Fragments are
 * registered under their own tag(), and that tag is what replaceFragment checks against. Every
 * BaseView callback does nothing here, so a subclass only sees an effect from the ones it
 * overrides.
 */
package com.dravofen.streetvoice.screens.base.ui.activity

import android.net.Uri
import android.support.v4.app.FragmentTransaction
import com.arellomobile.mvp.MvpAppCompatActivity
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.base.ui.view.BaseView
import com.dravofen.streetvoice.screens.common.fragments.BottomSheetDialog
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.dravofen.streetvoice.screens.payment.AddPaymentFragment
import com.dravofen.streetvoice.screens.payment.PayType
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog
import com.stfalcon.frescoimageviewer.ImageViewer

abstract class BaseActivity : MvpAppCompatActivity(), BaseView {

    /**
     * Each call starts a new, uncommitted transaction, so every add or replace gets its own.
     */
    protected fun fragmentTransaction(): FragmentTransaction {
        return supportFragmentManager.beginTransaction()
    }

    /**
     * Always returns true. The keyboard is hidden after the transaction is handed off, so it does
     * not stay open over the new fragment.
     */
    open fun addFragment(fragment: BaseFragment): Boolean {
        addWithAddBackStack(fragmentTransaction(), fragment, fragment.tag())
        Utils.hideSoftKeyboard(this)
        return true
    }

    /**
     * Returns false with no transaction when a fragment with the same tag is already visible, so a
     * second tap on the same target does not stack a duplicate.
     */
    open fun replaceFragment(fragment: BaseFragment): Boolean {
        val fragmentByTag = supportFragmentManager.findFragmentByTag(fragment.tag())
        if (fragmentByTag != null && fragmentByTag.isVisible)
            return false
        replaceWithSlideInBottom(fragmentTransaction(), fragment, fragment.tag())
        Utils.hideSoftKeyboard(this)
        return true
    }

    fun showFullScreenImage(url: String?) {
        val builder = GenericDraweeHierarchyBuilder.newInstance(resources)
                .setFailureImage(R.drawable.ic_highlight)
                .setProgressBarImage(R.drawable.ic_image)
        // Shows a one-image list built from the URL after Utils.configureImageUrl, with the
        // failure and progress drawables set above.
        ImageViewer.Builder<String>(this, listOf(Utils.configureImageUrl(url)))
                .setCustomDraweeHierarchyBuilder(builder)
                .show()
    }

    fun showAddPaymentScreen() {
        // Items are built in PayType.values() order with the ordinal as id. The selected index
        // then maps back through values()[index], so both must keep the same order.
        val list = PayType.values().toList().map { BSItem(it.ordinal, getString(it.nameResId), it.logoSmall) }
        BottomSheetDialog.builder(supportFragmentManager)
                .setItems(list)
                .setTitle(getString(R.string.add_payment))
                .setListener { index ->
                    addFragment(AddPaymentFragment.instance(PayType.values()[index]))
                }
                .show()
    }

    /**
     * This and every override below are empty, so calling them on an activity that does not
     * override them has no effect.
     */
    override fun onBack() {

    }

    override fun logout() {

    }

    override fun showProgress(show: Boolean) {

    }

    override fun showEmptyError() {

    }

    override fun showError(message: String) {

    }

    override fun showNotPermitted() {

    }

    override fun showValidationError(message: String, errors: List<ValidationError>) {

    }

    override fun showDialog(title: String, message: String?, positiveText: String?, negativeText: String?, positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {

    }

    override fun showAlert(title: String, message: String) {

    }

    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {

    }

    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {

    }

    override fun showImagePicker(onPickListener: (Uri) -> Unit) {

    }

    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {

    }
}
