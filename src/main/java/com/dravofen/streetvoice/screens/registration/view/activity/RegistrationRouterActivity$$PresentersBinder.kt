/*
 * Lets Moxy create LoginRouterPresenter and inject it into RegistrationRouterActivity.
 * getPresenterFields returns one field binder, which builds a new presenter whenever Moxy needs
 * one and assigns it to the activity's presenter property.
 */
package com.dravofen.streetvoice.screens.registration.view.activity

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.registration.presenter.LoginRouterPresenter

class `RegistrationRouterActivity$$PresentersBinder` : PresenterBinder<RegistrationRouterActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<RegistrationRouterActivity>> = mutableListOf(presenterBinder())

    /**
     * Binds the field named presenter with LOCAL type and no tag, so the presenter belongs to this
     * activity and is not shared with other screens.
     */
    inner class presenterBinder : PresenterField<RegistrationRouterActivity>("presenter", PresenterType.LOCAL, null, LoginRouterPresenter::class.java) {

        override fun bind(target: RegistrationRouterActivity, presenter: MvpPresenter<*>) {
            target.presenter = (presenter as LoginRouterPresenter)
        }

        override fun providePresenter(activity: RegistrationRouterActivity): MvpPresenter<*> {
            return LoginRouterPresenter()
        }
    }

}
