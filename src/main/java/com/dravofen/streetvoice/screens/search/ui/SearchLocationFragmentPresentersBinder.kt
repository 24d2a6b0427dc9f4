/*
 * Fills SearchLocationFragment's two presenter fields: its own SearchLocationPresenter for place
 * results, and the GLOBAL SearchPresenter that carries the typed query. getPresenterFields gives
 * Moxy both binders. For each, Moxy takes or creates the presenter through providePresenter, and
 * bind then casts it into the fragment's field.
 */
package com.dravofen.streetvoice.screens.search.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.search.presenter.SearchLocationPresenter
import com.dravofen.streetvoice.screens.search.presenter.SearchPresenter

class `SearchLocationFragment$$PresentersBinder` : PresenterBinder<SearchLocationFragment>() {

    /**
     * LOCAL under the tag "presenter": this SearchLocationPresenter is kept for this fragment
     * alone.
     */
    inner class presenterBinder : PresenterField<SearchLocationFragment>("presenter", PresenterType.LOCAL, null, SearchLocationPresenter::class.java) {
        override fun bind(target: SearchLocationFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SearchLocationPresenter
        }
        override fun providePresenter(fragment: SearchLocationFragment): MvpPresenter<*> {
            return SearchLocationPresenter()
        }
    }

    /**
     * GLOBAL with the tag "SearchPresenter", shared with the search router and the other result pages.
     */
    inner class searchPresenterBinder : PresenterField<SearchLocationFragment>("SearchPresenter", PresenterType.GLOBAL, null, SearchPresenter::class.java) {
        override fun bind(target: SearchLocationFragment, presenter: MvpPresenter<*>) {
            target.searchPresenter = presenter as SearchPresenter
        }
        override fun providePresenter(fragment: SearchLocationFragment): MvpPresenter<*> {
            // Used only when nothing is yet held under the tag "SearchPresenter"; otherwise the
            // fragment gets the instance the other search pages already use.
            return SearchPresenter()
        }
    }

    /**
     * A new list on each call: the shared search binder first, then the fragment's own
     * SearchLocationPresenter binder.
     */
    override fun getPresenterFields(): MutableList<PresenterField<SearchLocationFragment>> {
        return mutableListOf<PresenterField<SearchLocationFragment>>(searchPresenterBinder(), presenterBinder())
    }
}
