/*
 * Connects PaymentsFragment to the MVP library's presenter handling. It declares one LOCAL
 * presenter field, named "presenter" and typed PaymentsPresenter. It builds that presenter by
 * calling the fragment's providePresenter and writes the instance back into the fragment's
 * presenter property.
 */
package com.dravofen.streetvoice.screens.payment

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PaymentsFragment$$PresentersBinder` : PresenterBinder<PaymentsFragment>() {

    inner class presenterBinder : PresenterField<PaymentsFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            PaymentsPresenter::class.java
    ) {
        override fun bind(target: PaymentsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as PaymentsPresenter
        }

        override fun providePresenter(target: PaymentsFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }

    /**
     * Returns a new list holding that single field on every call.
     */
    override fun getPresenterFields(): MutableList<PresenterField<PaymentsFragment>> {
        val presenters = ArrayList<PresenterField<PaymentsFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }
}
