/*
 * Fills SearchEventsFragment's two presenter fields: its own EventsPresenter for the results, and
 * the GLOBAL SearchPresenter that holds the typed query. getPresenterFields hands Moxy both
 * binders. For each binder, Moxy takes or creates the presenter through providePresenter, and bind
 * then sets the matching fragment field.
 */
package com.dravofen.streetvoice.screens.search.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.events.presenter.EventsPresenter
import com.dravofen.streetvoice.screens.search.presenter.SearchPresenter

class `SearchEventsFragment$$PresentersBinder` : PresenterBinder<SearchEventsFragment>() {

    /**
     * LOCAL under the tag "presenter": these event results belong to this fragment only.
     */
    inner class presenterBinder : PresenterField<SearchEventsFragment>("presenter", PresenterType.LOCAL, null, EventsPresenter::class.java) {
        override fun bind(target: SearchEventsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as EventsPresenter
        }
        override fun providePresenter(fragment: SearchEventsFragment): MvpPresenter<*> {
            return EventsPresenter()
        }
    }

    /**
     * GLOBAL with the tag "SearchPresenter", shared with the search router and the other result pages.
     */
    inner class searchPresenterBinder : PresenterField<SearchEventsFragment>("SearchPresenter", PresenterType.GLOBAL, null, SearchPresenter::class.java) {
        override fun bind(target: SearchEventsFragment, presenter: MvpPresenter<*>) {
            target.searchPresenter = presenter as SearchPresenter
        }
        override fun providePresenter(fragment: SearchEventsFragment): MvpPresenter<*> {
            // Called only when no presenter is yet held under the tag "SearchPresenter"; otherwise
            // the existing shared one is bound.
            return SearchPresenter()
        }
    }

    /**
     * A new list on each call, with the shared SearchPresenter binder first and the fragment's
     * EventsPresenter binder second.
     */
    override fun getPresenterFields(): MutableList<PresenterField<SearchEventsFragment>> {
        return mutableListOf<PresenterField<SearchEventsFragment>>(searchPresenterBinder(), presenterBinder())
    }
}
