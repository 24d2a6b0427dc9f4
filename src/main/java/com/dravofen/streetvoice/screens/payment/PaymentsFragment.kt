/*
 * Shows a user's saved payment methods in a list and passes user actions on to PaymentsPresenter.
 * The presenter is built in providePresenter from the user id stored under TAG in the arguments.
 * onViewCreated creates the adapter and makes the presenter its item listener, so item clicks
 * reach the presenter. Results come back through the PaymentsView callbacks: showProgress,
 * setItems, updatePay and showQR. The adapter exists only after onViewCreated, so a setItems call
 * while it is still null is dropped by the safe call.
 */
package com.dravofen.streetvoice.screens.payment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.activity.BaseActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.qr.QrActivity
import kotlinx.android.synthetic.main.fragment_payments.view.*

class PaymentsFragment :
    BaseFragment(), PaymentsView {

    companion object {
        const val TAG = "PaymentsFragment"

        /**
         * Stores the id under the TAG key even when it is null; a null id makes providePresenter
         * fall back to the profile's user.
         */
        fun instance(userId: String?): PaymentsFragment {
            val fragment = PaymentsFragment()
            val bundle = Bundle()
            bundle.putString(TAG, userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: PaymentsPresenter

    var adapter: PaymentsAdapter? = null

    // Falls back to the current profile's user when no user id was passed
    @ProvidePresenter
    fun providePresenter(): PaymentsPresenter = PaymentsPresenter(arguments?.getString(TAG) ?: App.profile?.userId ?: "")

    // Hides the bar with GONE rather than INVISIBLE, so it takes no layout space while hidden.
    override fun showProgress(show: Boolean) {
        view!!.progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payments, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is built on each view creation and given the presenter as its
        // BaseItemClickListener, so clicks can reach PaymentsPresenter.onItemClick.
        adapter = PaymentsAdapter(context)
        adapter?.listener = presenter
        with(this.view!!) {
            recyclerView?.layoutManager = LinearLayoutManager(this@PaymentsFragment.context)
            recyclerView?.adapter = adapter
        }

        initClickListener()
    }

    fun initClickListener() {
        // Back pops the top entry of the fragment manager's back stack instead of finishing the
        // activity.
        view!!.btnBack?.setOnClickListener {
            fragmentManager?.popBackStack()
        }

        // The safe cast means nothing happens when the host is not a BaseActivity.
        view!!.addBtn?.setOnClickListener {
            (activity as? BaseActivity)?.showAddPaymentScreen()
        }
    }

    // Used for the edit action: opens AddPaymentFragment filled with the chosen item's type, id
    // and value.
    override fun updatePay(payType: PayType, payId: String, payValue: String) {
        (activity as? BaseActivity)?.addFragment(AddPaymentFragment.instance(payType, payId, payValue))
    }

    // Does nothing if the fragment is no longer attached to an activity.
    override fun showQR(link: String) {
        activity?.let { startActivity(QrActivity.getIntent(it, link)) }
    }

    override fun setItems(list: List<BaseItem>) {
        (adapter)?.setItems(list)
    }

    override fun tag(): String = TAG
}
