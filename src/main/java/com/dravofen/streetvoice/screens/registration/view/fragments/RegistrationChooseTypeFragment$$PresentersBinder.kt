/*
 * Describes RegistrationChooseTypeFragment's single presenter field to the MVP library. The
 * library gets a RegistrationPresenter from the fragment's own providePresenter, then writes it
 * back into the fragment's presenter property through bind.
 */
package com.dravofen.streetvoice.screens.registration.view.fragments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.registration.presenter.RegistrationPresenter

class `RegistrationChooseTypeFragment$$PresentersBinder` : PresenterBinder<RegistrationChooseTypeFragment>() {


    override fun getPresenterFields(): MutableList<PresenterField<RegistrationChooseTypeFragment>> {

        val presenterFields = mutableListOf<PresenterField<RegistrationChooseTypeFragment>>()

        presenterFields.add(presenterBinder())

        return presenterFields
    }

    /**
     * Declared WEAK with no custom tag, matching the type used in the fragment's InjectPresenter
     * and ProvidePresenter annotations.
     */
    inner class presenterBinder : PresenterField<RegistrationChooseTypeFragment>("presenter", PresenterType.WEAK, null, RegistrationPresenter::class.java) {
        override fun bind(view: RegistrationChooseTypeFragment, presenter: MvpPresenter<*>) {
            view.presenter = presenter as RegistrationPresenter
        }

        override fun providePresenter(view: RegistrationChooseTypeFragment): MvpPresenter<*> {
            // Delegating to the fragment lets the presenter receive the fragment's key_model
            // argument.
            return view.providePresenter()
        }
    }


}
