/*
 * Shows the payment-source step and forwards its buttons to a presenter built from an action type
 * string. instance() stores the type in the arguments bundle, providePresenter() reads it back,
 * and the presenter calls back into the show methods, which navigate only when the host is an
 * AddRouterActivity.
 */
package com.dravofen.streetvoice.screens.payment.router

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.add.router.AddRouterActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.payment.enums.ActionType

class PaymentSourceFragment : BaseFragment(), PaymentSourceView {


    companion object {
        const val TAG = "PAYMENT_SOURCE_FRAGMENT"
        /**
         * Bundle key under which instance() stores ActionType.type and providePresenter() reads
         * it.
         */
        val TYPE_ACTION = "type_action"


        fun instance(type: ActionType): PaymentSourceFragment {
            val fragment = PaymentSourceFragment()
            val bundle = Bundle()
            bundle.putString(TYPE_ACTION, type.type)
            fragment.arguments = bundle
            return fragment
        }
    }


    @InjectPresenter
    lateinit var presenter: PaymentSourcePresenter

    @ProvidePresenter
    internal fun providePresenter(): PaymentSourcePresenter {
        // Requires arguments set by instance(); a fragment built another way has null arguments
        // and this line throws.
        val type: String = arguments!!.getString(TYPE_ACTION)
        return PaymentSourcePresenter(type)
    }

    override fun tag(): String = TAG

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment_source, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListener()
    }


    /**
     * init all click listener for current view
     *
     */
    private fun initClickListener() {

        // Runs from onViewCreated, so view is already set when these lookups use view!!.
        view!!.findViewById<TextView>(R.id.btnCancelPaymentSource)
                .setOnClickListener {
                    // Cancel only pops the back stack, returning to the previous screen without
                    // involving the presenter.
                    fragmentManager?.popBackStack()
                }

        view!!.findViewById<TextView>(R.id.btnCreatePaymentSource)
                .setOnClickListener {
                    // The presenter picks the event or mission screen from the stored type.
                    presenter.create()
                }

        view!!.findViewById<Button>(R.id.btnAddPayment)
                .setOnClickListener {
                    presenter.showPaymentScreen()
                }

    }

    /**
     * If the host is not an AddRouterActivity, the cast yields null and nothing happens.
     */
    override fun showEventScreen() {
        (activity as? AddRouterActivity)?.showAddEventScreen()
    }

    override fun showMissionScreen() {
        (activity as? AddRouterActivity)?.showMissionScreen()
    }

    override fun showPaymentScreen() {
        (activity as? AddRouterActivity)?.showPaymentScreen()
    }


}
