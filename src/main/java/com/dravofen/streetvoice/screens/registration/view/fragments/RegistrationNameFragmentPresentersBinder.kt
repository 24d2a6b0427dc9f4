/*
 * Registers RegistrationNameFragment's presenter with Moxy by hand. Moxy reads the field list from
 * getPresenterFields, asks each field's providePresenter for an instance and then calls bind to
 * store it in the fragment's lateinit presenter property. The single field matches the
 * @InjectPresenter declaration: the name "presenter", the WEAK type, a null tag and
 * RegistrationPresenter.
 */
package com.dravofen.streetvoice.screens.registration.view.fragments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.registration.presenter.RegistrationPresenter

import java.util.ArrayList

// Moxy looks this binder up by the "$$PresentersBinder" class name suffix
class `RegistrationNameFragment$$PresentersBinder` : PresenterBinder<RegistrationNameFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<RegistrationNameFragment>> {
        val presenters = ArrayList<PresenterField<RegistrationNameFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<RegistrationNameFragment>("presenter", PresenterType.WEAK, null, RegistrationPresenter::class.java) {
        override fun bind(fragment: RegistrationNameFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy supplies a presenter of another class.
            fragment.presenter = presenter as RegistrationPresenter
        }

        override fun providePresenter(nameFragment: RegistrationNameFragment): MvpPresenter<*> {
            return nameFragment.providePresenter()
        }
    }
}
