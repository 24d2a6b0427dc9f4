/*
 * Tells the MVP library how to fill PasswordRecoveryFragment's presenter property.
 * getPresenterFields hands the library a single field description. Its providePresenter builds a
 * fresh ResetPassPresenter, and its bind stores the presenter the library chose into the fragment.
 */
package com.dravofen.streetvoice.screens.registration.view.fragments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.registration.presenter.ResetPassPresenter

class `PasswordRecoveryFragment$$PresentersBinder` : PresenterBinder<PasswordRecoveryFragment>() {


    override fun getPresenterFields(): MutableList<PresenterField<PasswordRecoveryFragment>> {

        val presenterFields = mutableListOf<PresenterField<PasswordRecoveryFragment>>()

        presenterFields.add(presenterBinder())

        return presenterFields
    }

    /**
     * The name string, LOCAL type and null tag describe the field to the library, and the class
     * argument ties the field to ResetPassPresenter.
     */
    inner class presenterBinder : PresenterField<PasswordRecoveryFragment>("presenter", PresenterType.LOCAL, null, ResetPassPresenter::class.java) {
        override fun bind(fragment: PasswordRecoveryFragment, presenter: MvpPresenter<*>) {
            // The cast throws if the library hands over any presenter other than a
            // ResetPassPresenter.
            fragment.presenter = presenter as ResetPassPresenter
        }

        override fun providePresenter(fragment: PasswordRecoveryFragment): MvpPresenter<*> {
            // Ignores the fragment, so no arguments or saved state reach the new presenter.
            return ResetPassPresenter()
        }
    }


}
