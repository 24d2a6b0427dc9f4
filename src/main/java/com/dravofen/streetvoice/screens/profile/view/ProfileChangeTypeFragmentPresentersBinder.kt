/*
 * Links ProfileChangeTypeFragment's presenter field to the MVP library. getPresenterFields reports
 * one field, named "presenter", with WEAK type, a null tag and the RegistrationPresenter class.
 * When the library needs an instance, providePresenter calls the fragment's own providePresenter,
 * so the "key_model" argument is used. bind then writes the result into the fragment's lateinit
 * field.
 */
package com.dravofen.streetvoice.screens.profile.view

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.registration.presenter.RegistrationPresenter
import java.util.ArrayList

class `ProfileChangeTypeFragment$$PresentersBinder` :
    PresenterBinder<ProfileChangeTypeFragment>() {
    override fun getPresenterFields(): List<PresenterField<ProfileChangeTypeFragment>> {
        val presenterFields:
                MutableList<PresenterField<ProfileChangeTypeFragment>> =
            ArrayList()
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<ProfileChangeTypeFragment>(
        "presenter", PresenterType.WEAK, null,
        RegistrationPresenter::class.java
    ) {
        override fun bind(targetDelegate: ProfileChangeTypeFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the library supplies any other presenter type.
            targetDelegate.presenter = presenter as RegistrationPresenter
        }

        override fun providePresenter(delegateView: ProfileChangeTypeFragment): MvpPresenter<*> {
            return delegateView.providePresenter()
        }
    }
}
