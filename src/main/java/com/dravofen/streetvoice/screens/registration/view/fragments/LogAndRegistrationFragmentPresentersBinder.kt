/*
 * Tells the MVP library how to fill LogAndRegistrationFragment's presenter field.
 * getPresenterFields returns a single description: field "presenter", type LOCAL, a null tag,
 * class LoginPresenter. When an instance is needed, providePresenter creates a plain
 * LoginPresenter. bind then casts that instance and stores it in the fragment's lateinit field,
 * which must happen before any click handler uses it.
 */
package com.dravofen.streetvoice.screens.registration.view.fragments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.registration.presenter.LoginPresenter

class `LogAndRegistrationFragment$$PresentersBinder` : PresenterBinder<LogAndRegistrationFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<LogAndRegistrationFragment>> {
        val presenterFields = java.util.ArrayList<PresenterField<LogAndRegistrationFragment>>()

        presenterFields.add(presenterBinder())

        return presenterFields
    }

    inner class presenterBinder : PresenterField<LogAndRegistrationFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            LoginPresenter::class.java
    ) {

        override fun bind(fragment: LogAndRegistrationFragment, presenter: MvpPresenter<*>) {
            // The cast throws if the library hands over a presenter of another class.
            fragment.presenter = presenter as LoginPresenter
        }

        override fun providePresenter(fragment: LogAndRegistrationFragment): MvpPresenter<*> {
            return LoginPresenter()
        }
    }
}
