/*
 * Tells the MVP library that ActiveFragment has one presenter field, named presenter, of type
 * ActivePresenter with LOCAL scope. The library builds the presenter through the fragment's
 * providePresenter, so the all argument reaches its constructor. It then hands the instance back
 * to the field through bind.
 */
package com.dravofen.streetvoice.screens.activ.view

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.activ.presenter.ActivePresenter

import java.util.ArrayList

open class `ActiveFragment$$PresentersBinder` : PresenterBinder<ActiveFragment>() {
    override fun getPresenterFields(): List<PresenterField<ActiveFragment>> {
        val result = ArrayList<PresenterField<ActiveFragment>>()
        result.add(presenterBinder())
        return result
    }

    inner class presenterBinder : PresenterField<ActiveFragment>(
            "presenter",
            PresenterType.LOCAL,
            null, ActivePresenter::class.java) {

        override fun bind(fragment: ActiveFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field is registered with ActivePresenter::class.
            fragment.presenter = presenter as ActivePresenter
        }

        override fun providePresenter(fragment: ActiveFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
