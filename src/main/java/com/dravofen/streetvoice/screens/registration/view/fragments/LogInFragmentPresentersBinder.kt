/*
 * Supplies LogInFragment's presenter to the MVP library. getPresenterFields returns one
 * description: field "presenter", LOCAL type, no tag, class LoginPresenter. providePresenter
 * builds a new LoginPresenter whenever the library asks for one. bind casts the instance it
 * receives and assigns it to the fragment's lateinit presenter before the log-in button can call
 * it.
 */
package com.dravofen.streetvoice.screens.registration.view.fragments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.registration.presenter.LoginPresenter

class `LogInFragment$$PresentersBinder` : PresenterBinder<LogInFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<LogInFragment>> {
        val presenterFields = java.util.ArrayList<PresenterField<LogInFragment>>()

        presenterFields.add(presenterBinder())

        return presenterFields
    }

    inner class presenterBinder : PresenterField<LogInFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            LoginPresenter::class.java
    ) {

        override fun bind(fragment: LogInFragment, presenter: MvpPresenter<*>) {
            // The cast throws if the presenter passed in is not a LoginPresenter.
            fragment.presenter = presenter as LoginPresenter
        }

        override fun providePresenter(fragment: LogInFragment): MvpPresenter<*> {
            return LoginPresenter()
        }
    }
}
