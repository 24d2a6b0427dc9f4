/*
 * Tells the Moxy library how to create the presenter of ProfileSettingsFragment and attach it.
 * getPresenterFields returns a single PresenterField for the field named "presenter", with type
 * LOCAL, a null tag and the ProfileSettingsPresenter class. providePresenter builds a fresh
 * presenter whenever the library asks for one, and bind stores it in the fragment's lateinit
 * field.
 */
package com.dravofen.streetvoice.screens.profile.view

// Binds the @InjectPresenter field of ProfileSettingsFragment.
class `ProfileSettingsFragment$$PresentersBinder` : com.arellomobile.mvp.PresenterBinder<com.dravofen.streetvoice.screens.profile.view.ProfileSettingsFragment>() {
    override fun getPresenterFields(): MutableList<com.arellomobile.mvp.presenter.PresenterField<com.dravofen.streetvoice.screens.profile.view.ProfileSettingsFragment>> {
        val list = java.util.ArrayList<com.arellomobile.mvp.presenter.PresenterField<com.dravofen.streetvoice.screens.profile.view.ProfileSettingsFragment>>()
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder : com.arellomobile.mvp.presenter.PresenterField<com.dravofen.streetvoice.screens.profile.view.ProfileSettingsFragment>(
        "presenter",
        com.arellomobile.mvp.presenter.PresenterType.LOCAL,
        null,
        com.dravofen.streetvoice.screens.profile.presenter.ProfileSettingsPresenter::class.java
    ) {
        override fun bind(target: com.dravofen.streetvoice.screens.profile.view.ProfileSettingsFragment, presenter: com.arellomobile.mvp.MvpPresenter<*>) {
            // The cast holds because the presenter comes from providePresenter below. An
            // MvpPresenter of any other class would throw ClassCastException here.
            target.presenter = presenter as com.dravofen.streetvoice.screens.profile.presenter.ProfileSettingsPresenter
        }

        override fun providePresenter(delegated: com.dravofen.streetvoice.screens.profile.view.ProfileSettingsFragment): com.arellomobile.mvp.MvpPresenter<*> {
            return com.dravofen.streetvoice.screens.profile.presenter.ProfileSettingsPresenter()
        }
    }

}
