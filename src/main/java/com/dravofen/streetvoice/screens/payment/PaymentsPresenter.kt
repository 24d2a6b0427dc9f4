/*
 * Loads a user's payment methods from the API, turns them into PaymentItem rows for the view, and
 * handles the actions chosen on an item. Every load goes through update, which shows progress,
 * fetches on the io scheduler and delivers on the main thread. A successful delete, a successful
 * set-as-default and a CompletedAddPayment bus event all end by calling update, so the list is
 * re-read from the server rather than patched locally. Each subscription is passed to
 * addDisposable.
 */
package com.dravofen.streetvoice.screens.payment

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.dravofen.streetvoice.screens.payment.bus.CompletedAddPayment
import com.squareup.otto.Subscribe

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class PaymentsPresenter(var userId: String) : BasePresenter<PaymentsView>(),
    BaseItemClickListener {

    /**
     * Ids of the bottom-sheet actions; the when block in onItemClick matches the selected id
     * against these.
     */
    companion object {
        private const val ID_EDIT = 1
        private const val ID_DELETE = 2
        private const val ID_SET_AS_DEFAULT = 3
        private const val ID_QR = 4
    }

    /**
     * Runs only when the first view attaches, so the initial load happens once per presenter and
     * not on every reattach.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showProgress(true)
        update()
    }

    override fun onItemClick(item: BaseItem) {
        // Only PaymentItem rows open the action sheet; clicks on other item types are ignored.
        if (item is PaymentItem) {
            val list = listOf(
                BSItem(ID_QR, resources.getString(R.string.show_qr)),
                BSItem(ID_SET_AS_DEFAULT, resources.getString(R.string.set_as_default)),
                BSItem(ID_EDIT, resources.getString(R.string.edit)),
                BSItem(ID_DELETE, resources.getString(R.string.delete))
            )

            viewState.showBottomDialog(list, {
                when (it) {
                    ID_EDIT -> {
                        viewState.updatePay(item.payType, item.id, item.titleText)
                    }
                    ID_DELETE -> {
                        // Deletes the payment on the server, then reloads the whole list; on
                        // failure the error goes to setThrowable and the shown list is left
                        // unchanged.
                        addDisposable(
                            api.Payment().deletePayment(item.id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    update()
                                }, setThrowable)
                        )
                    }
                    ID_SET_AS_DEFAULT -> {
                        // Sends true as the default flag for this payment, then reloads so the
                        // default markers match the server.
                        addDisposable(
                            api.Payment().updatePayment(item.id, true)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    update()
                                }, setThrowable)
                        )
                    }
                    ID_QR -> {
                        // The QR link is the pay type's link joined directly to the item's title
                        // text, with no separator.
                        viewState.showQR(item.payType.link + item.titleText)
                    }
                }
            })
        }
    }

    private fun update() {
        viewState.showProgress(true)
        addDisposable(
            api.Payment().getPaymentList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.showProgress(false)
                    // A null paymentId or link becomes an empty string, so each payment returned
                    // still yields a row.
                    viewState.setItems(it.map { payment ->
                        PaymentItem(
                            payment.paymentId ?: "",
                            payment.link ?: "",
                            payment.payType.logoSmall,
                            payment.payType,
                            payment.isDefault
                        )
                    })
                }, {
                    // On error the progress bar is hidden and the list is cleared rather than left
                    // stale.
                    viewState.showProgress(false)
                    viewState.setItems(emptyList())
                    setThrowable(it)
                })
        )
    }

    /**
     * Reloads the list when a CompletedAddPayment event arrives on the Otto bus.
     */
    @Subscribe
    fun completedAddPayment(event: CompletedAddPayment) {
        update()
    }
}
