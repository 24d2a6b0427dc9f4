/*
 * Tells the MVP library how to fill ProfileVideoFragment's presenter field. It lists a single
 * LOCAL presenter entry whose providePresenter creates a new ProfileVideoPresenter and whose bind
 * casts it and assigns it to the fragment.
 */
package com.dravofen.streetvoice.screens.profile.view

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.profile.presenter.ProfileVideoPresenter

class `ProfileVideoFragment$$PresentersBinder` : PresenterBinder<ProfileVideoFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ProfileVideoFragment>> {
        val presenters = java.util.ArrayList<PresenterField<ProfileVideoFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<ProfileVideoFragment>("presenter",
        PresenterType.LOCAL, null, ProfileVideoPresenter::class.java ) {

        override fun bind(target: ProfileVideoFragment, presenter: MvpPresenter<*>) {
            // The cast relies on the presenter coming from this entry's providePresenter.
            target.presenter = presenter as ProfileVideoPresenter
        }

        override fun providePresenter(delegated: ProfileVideoFragment): MvpPresenter<*> {
            return ProfileVideoPresenter()
        }
    }
}
