/*
 * Connects the fragment's presenter property to the MVP library. It declares one presenter field,
 * named "presenter", with LOCAL scope and no tag. The library asks the fragment's providePresenter
 * for a new instance and then assigns it back to the fragment through bind.
 */
package com.dravofen.streetvoice.screens.payment

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AddPaymentFragment$$PresentersBinder` : PresenterBinder<AddPaymentFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<AddPaymentFragment>> {
        return mutableListOf<PresenterField<AddPaymentFragment>>().apply {
            add(presenterBinder())
        }
    }

    inner class presenterBinder: PresenterField<AddPaymentFragment>(
        "presenter", PresenterType.LOCAL, null, AddPaymentPresenter::class.java
    ) {
        override fun bind(target: AddPaymentFragment, presenter: MvpPresenter<*>) {
            // The cast assumes the library passes the AddPaymentPresenter this field declared.
            target.presenter = presenter as AddPaymentPresenter
        }

        override fun providePresenter(delegated: AddPaymentFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
