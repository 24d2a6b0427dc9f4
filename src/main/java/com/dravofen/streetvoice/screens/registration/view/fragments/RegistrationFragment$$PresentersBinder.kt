/*
 * Binds RegistrationFragment's presenter property for the MVP library. The single field
 * description asks the fragment's providePresenter for a WEAK RegistrationPresenter and stores the
 * result back through bind.
 */
package com.dravofen.streetvoice.screens.registration.view.fragments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.registration.presenter.RegistrationPresenter

class `RegistrationFragment$$PresentersBinder` : PresenterBinder<RegistrationFragment>() {


    override fun getPresenterFields(): MutableList<PresenterField<RegistrationFragment>> {

        val presenterFields = mutableListOf<PresenterField<RegistrationFragment>>()

        presenterFields.add(presenterBinder())

        return presenterFields
    }

    inner class presenterBinder : PresenterField<RegistrationFragment>("presenter", PresenterType.WEAK, null, RegistrationPresenter::class.java) {
        override fun bind(view: RegistrationFragment, presenter: MvpPresenter<*>) {
            // The cast throws if the supplied presenter is not a RegistrationPresenter.
            view.presenter = presenter as RegistrationPresenter
        }

        override fun providePresenter(view: RegistrationFragment): MvpPresenter<*> {
            // Going through the fragment lets the presenter see the fragment's key_model argument.
            return view.providePresenter()
        }
    }


}
