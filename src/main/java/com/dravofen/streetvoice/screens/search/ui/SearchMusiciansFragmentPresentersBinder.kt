/*
 * Connects SearchMusiciansFragment's two presenter fields to the Moxy MVP library. Each inner
 * PresenterField gives a field's tag, scope and class, builds a new presenter when the library has
 * none for that tag, and stores the given instance in the fragment. getPresenterFields lists the
 * shared search presenter before the local musicians presenter.
 */
package com.dravofen.streetvoice.screens.search.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.search.presenter.MusiciansPresenter
import com.dravofen.streetvoice.screens.search.presenter.SearchPresenter

class `SearchMusiciansFragment$$PresentersBinder` : PresenterBinder<SearchMusiciansFragment>() {

    inner class presenterBinder : PresenterField<SearchMusiciansFragment>("presenter", PresenterType.LOCAL, null, MusiciansPresenter::class.java) {
        override fun bind(target: SearchMusiciansFragment, presenter: MvpPresenter<*>) {
            // The unchecked cast throws ClassCastException if a different presenter type is
            // delivered for this tag.
            target.presenter = presenter as MusiciansPresenter
        }
        override fun providePresenter(fragment: SearchMusiciansFragment): MvpPresenter<*> {
            return MusiciansPresenter()
        }
    }

    /**
     * The tag and GLOBAL type must match the router's binder exactly, or the two fragments would
     * get separate SearchPresenter instances.
     */
    inner class searchPresenterBinder : PresenterField<SearchMusiciansFragment>("SearchPresenter", PresenterType.GLOBAL, null, SearchPresenter::class.java) {
        override fun bind(target: SearchMusiciansFragment, presenter: MvpPresenter<*>) {
            target.searchPresenter = presenter as SearchPresenter
        }
        override fun providePresenter(fragment: SearchMusiciansFragment): MvpPresenter<*> {
            return SearchPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<SearchMusiciansFragment>> {
        // New field objects are created on each call.
        return mutableListOf<PresenterField<SearchMusiciansFragment>>(searchPresenterBinder(), presenterBinder())
    }
}
