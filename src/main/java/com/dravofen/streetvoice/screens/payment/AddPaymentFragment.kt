/*
 * Screen for entering or editing one payment account of a given pay type. instance packs the pay
 * type, optional payment id and optional prefilled value into the arguments, and providePresenter
 * reads them back to build the presenter. The layout's save button sends the field text to the
 * presenter. The presenter then calls the show methods to fill in the logo, description, link
 * prefix and value. A text watcher keeps the pay type's link prefix out of the input field.
 */
package com.dravofen.streetvoice.screens.payment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import kotlinx.android.synthetic.main.fragment_add_payment.view.*

class AddPaymentFragment : BaseFragment(), AddPaymentView {

    @InjectPresenter
    lateinit var presenter: AddPaymentPresenter

    @ProvidePresenter
    fun providePresenter(): AddPaymentPresenter {
        // Reads back the three argument keys written by instance; a missing key gives null.
        return AddPaymentPresenter(
            PayType.fromString(arguments?.getString(TAG)),
            arguments?.getString(ID),
            arguments?.getString(VALUE)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initClickListener()

        // Example: with a prefix "site/" and pasted text "site/bob", the field becomes "bob". The
        // setText call fires this watcher again, but the new text no longer contains the prefix,
        // so the replacement stops there.
        this.view!!.editTextAddPayment?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                // Strip the pay type's link prefix if the user typed or pasted it
                if (p0.toString().contains(presenter.payType.link)){
                    this@AddPaymentFragment.view!!.editTextAddPayment?.setText(
                        p0?.toString()?.replace(presenter.payType.link, "")
                    )
                }
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    private fun initClickListener() {
        // Cancel only leaves the screen and sends nothing to the presenter.
        view!!.btnCancelAddPayment?.setOnClickListener { fragmentManager?.popBackStack() }

        view!!.btnSaveAddPayment?.setOnClickListener {
            // Sends the raw text; the presenter, not the fragment, rejects an empty value.
            presenter.addPayment(view!!.editTextAddPayment!!.text.toString())
        }
    }

    override fun showDescription(text: Int) {
        view!!.descriptionAddPayment?.setText(text)
    }

    override fun showValue(link: String) {
        view!!.editTextAddPayment?.setText(link)
    }

    override fun showLink(link: String) {
        view!!.linkTv?.setText(link)
    }

    override fun showLogo(logo: Int) {
        view!!.iconPayPalTitle?.setImageResource(logo)
    }

    override fun tag() = TAG

    companion object {
        /**
         * TAG is both the fragment's tag and the argument key for the pay type string.
         */
        const val TAG = "ADD_PAYMENT_FRAGMENT"
        private const val ID = "id"
        private const val VALUE = "value"

        /**
         * A null payType stores a null type string; payId decides whether the presenter creates or
         * updates.
         */
        fun instance(payType: PayType?, payId: String? = null, value: String? = null): AddPaymentFragment {
            return AddPaymentFragment().apply {
                arguments = Bundle().apply {
                    putString(TAG, payType?.type)
                    putString(ID, payId)
                    putString(VALUE, value)
                }
            }
        }
    }
}
