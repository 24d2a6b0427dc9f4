/*
 * Connects the fragment's presenter field to Moxy. getPresenterFields returns a single
 * PresenterField, which Moxy uses to create the presenter through the fragment's
 * providePresenter() and then assign it to the field.
 */
package com.dravofen.streetvoice.screens.payment.router

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

/**
 * Presenter binder for PaymentSourceFragment
 */
class `PaymentSourceFragment$$PresentersBinder` : PresenterBinder<PaymentSourceFragment>() {

    override fun getPresenterFields(): List<PresenterField<PaymentSourceFragment>> {
        val presenters = java.util.ArrayList<PresenterField<PaymentSourceFragment>>()

        presenters.add(presenterBinder())

        return presenters
    }

    /**
     * Binds the presenter field of PaymentSourceFragment
     */
    inner class presenterBinder : PresenterField<PaymentSourceFragment>(
                            "presenter"
            , 
                            PresenterType.LOCAL
            , 
                    null
            , 
                    PaymentSourcePresenter::class.java) {

        /**
         * The cast holds because presenters for this field come from providePresenter, which
         * returns PaymentSourcePresenter.
         */
        override fun bind(target: PaymentSourceFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as PaymentSourcePresenter
        }

        /**
         * Delegates creation so the type string from the bundle reaches the presenter constructor.
         */
        override fun providePresenter(delegated: PaymentSourceFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
