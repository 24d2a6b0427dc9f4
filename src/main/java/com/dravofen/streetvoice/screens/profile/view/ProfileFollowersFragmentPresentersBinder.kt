/*
 * Tells the Moxy library how to fill ProfileFollowersFragment's presenter field. One
 * PresenterField entry names the field, its LOCAL type, a null tag and the presenter class, and
 * also creates and assigns the presenter.
 */
package com.dravofen.streetvoice.screens.profile.view

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.profile.presenter.ProfileFollowersPresenter

import java.util.ArrayList

class `ProfileFollowersFragment$$PresentersBinder` : PresenterBinder<ProfileFollowersFragment>() {
    inner class presenterBinder : PresenterField<ProfileFollowersFragment>(
            "presenter", PresenterType.LOCAL, null, ProfileFollowersPresenter::class.java) {
        override fun providePresenter(delegateTarget: ProfileFollowersFragment): MvpPresenter<*> {
            // Each call makes a new presenter rather than reusing one.
            return ProfileFollowersPresenter()
        }

        /**
         * Casts the supplied presenter and stores it in the fragment's lateinit field, and a null
         * or wrong type throws.
         */
        override fun bind(target: ProfileFollowersFragment, presenter: MvpPresenter<*>?) { target.presenter = presenter as ProfileFollowersPresenter }
    }

    /**
     * Builds a new list holding the one binding on every call.
     */
    override fun getPresenterFields(): List<PresenterField<ProfileFollowersFragment>> {
        val result: ArrayList<PresenterField<ProfileFollowersFragment>> = ArrayList()
        result.add(presenterBinder())
        return result
    }
}
