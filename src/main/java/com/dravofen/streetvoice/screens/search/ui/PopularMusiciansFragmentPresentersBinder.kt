/*
 * Fills PopularMusiciansFragment's one presenter field for Moxy. getPresenterFields returns a
 * fresh list with a single binder. That binder creates a MusiciansPresenter on demand, and bind
 * casts the instance Moxy hands back into target.presenter.
 */
package com.dravofen.streetvoice.screens.search.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.search.presenter.MusiciansPresenter

class `PopularMusiciansFragment$$PresentersBinder` : PresenterBinder<PopularMusiciansFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<PopularMusiciansFragment>> {
        val presenters = mutableListOf<PresenterField<PopularMusiciansFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * LOCAL under the tag "presenter": this MusiciansPresenter belongs to this fragment alone and
     * is not shared with the other search pages.
     */
    inner class presenterBinder : PresenterField<PopularMusiciansFragment>("presenter", PresenterType.LOCAL, null, MusiciansPresenter::class.java) {
        override fun bind(target: PopularMusiciansFragment, presenter: MvpPresenter<*>) {
            // The cast matches the MusiciansPresenter class given to this field and built by
            // providePresenter below.
            target.presenter = presenter as MusiciansPresenter
        }

        override fun providePresenter(delegated: PopularMusiciansFragment): MvpPresenter<*> {
            return MusiciansPresenter()
        }
    }
}
