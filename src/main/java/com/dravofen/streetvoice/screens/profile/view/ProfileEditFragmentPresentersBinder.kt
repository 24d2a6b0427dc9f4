/*
 * Connects ProfileEditFragment's presenter field to the Moxy MVP library. getPresenterFields
 * returns a one-element list that describes that field. providePresenter creates a fresh
 * ProfileEditPresenter, and bind assigns the presenter the library supplies to the fragment.
 * PresenterType.LOCAL with a null tag leaves the presenter's scope and keying to the library.
 */
package com.dravofen.streetvoice.screens.profile.view

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.profile.presenter.ProfileEditPresenter

import java.util.ArrayList

class `ProfileEditFragment$$PresentersBinder` : PresenterBinder<ProfileEditFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ProfileEditFragment>> {
        val presenterFields = ArrayList<PresenterField<ProfileEditFragment>>()

        presenterFields.add(presenterBinder())

        return presenterFields
    }


    inner class presenterBinder : PresenterField<ProfileEditFragment>("presenter", PresenterType.LOCAL, null, ProfileEditPresenter::class.java) {
        override fun bind(objectTarget: ProfileEditFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of any other type is supplied.
            objectTarget.presenter = presenter as ProfileEditPresenter
        }

        override fun providePresenter(delegated: ProfileEditFragment): MvpPresenter<*> {
            return ProfileEditPresenter()
        }
    }
}
