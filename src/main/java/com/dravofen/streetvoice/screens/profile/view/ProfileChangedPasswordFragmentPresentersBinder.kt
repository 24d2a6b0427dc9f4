/*
 * Links ProfileChangedPasswordFragment's presenter field to the MVP library with one
 * PresenterField. The field is named "presenter", with LOCAL type, a null tag and the
 * ProfileChangedPasswordPresenter class. Here providePresenter builds a new presenter directly
 * instead of asking the fragment. bind stores whatever instance the library supplies in the
 * fragment's lateinit field. That has to happen before Save is tapped, because the click handler
 * reads the field.
 */
package com.dravofen.streetvoice.screens.profile.view

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.profile.presenter.ProfileChangedPasswordPresenter
import java.util.ArrayList

class `ProfileChangedPasswordFragment$$PresentersBinder` :
    PresenterBinder<ProfileChangedPasswordFragment>() {
    override fun getPresenterFields(): List<PresenterField<ProfileChangedPasswordFragment>> {
        val presenterFields:
                MutableList<PresenterField<ProfileChangedPasswordFragment>> =
            ArrayList()
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<ProfileChangedPasswordFragment>(
        "presenter", PresenterType.LOCAL, null,
        ProfileChangedPasswordPresenter::class.java
    ) {
        override fun bind(
            target: ProfileChangedPasswordFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast throws ClassCastException if the library passes any other presenter type.
            target.presenter = presenter as ProfileChangedPasswordPresenter
        }

        override fun providePresenter(delegateView: ProfileChangedPasswordFragment): MvpPresenter<*> {
            return ProfileChangedPasswordPresenter()
        }
    }
}
