/*
 * Binds ProfileFragment's presenter field for Moxy. getPresenterFields reports that field as
 * local, with no tag. To fill it, Moxy calls providePresenter, which defers to the fragment's own
 * factory, and then bind assigns the result back to the fragment.
 */
package com.dravofen.streetvoice.screens.profile.view

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.profile.presenter.ProfilePresenter

class `ProfileFragment$$PresentersBinder` : PresenterBinder<ProfileFragment>() {

	override fun getPresenterFields(): MutableList<PresenterField<ProfileFragment>> {
		val presenters = ArrayList<PresenterField<ProfileFragment>>()
		presenters.add(presenterBinder())
		return presenters
	}

	inner class presenterBinder : PresenterField<ProfileFragment>("presenter",
			PresenterType.LOCAL, null, ProfilePresenter::class.java) {

		override fun bind(fragment: ProfileFragment, presenter: MvpPresenter<*>) {
			// The cast holds because providePresenter below always returns a ProfilePresenter.
			fragment.presenter = presenter as ProfilePresenter
		}

		override fun providePresenter(fragment: ProfileFragment): MvpPresenter<*> {
			return fragment.providePresenter()
		}
	}
}
