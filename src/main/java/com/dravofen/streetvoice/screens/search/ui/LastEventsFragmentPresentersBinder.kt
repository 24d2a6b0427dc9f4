/*
 * Fills LastEventsFragment's one presenter field for Moxy. getPresenterFields returns a new list
 * holding a single binder. That binder creates an EventsPresenter when one is needed, and bind
 * casts the instance Moxy hands back into target.presenter.
 */
package com.dravofen.streetvoice.screens.search.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.events.presenter.EventsPresenter

class `LastEventsFragment$$PresentersBinder` : PresenterBinder<LastEventsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<LastEventsFragment>> {
        val presenters = mutableListOf<PresenterField<LastEventsFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * LOCAL under the tag "presenter": the EventsPresenter is kept for this fragment only, unlike
     * the GLOBAL SearchPresenter that the search result pages share.
     */
    inner class presenterBinder : PresenterField<LastEventsFragment>("presenter", PresenterType.LOCAL, null, EventsPresenter::class.java) {
        override fun bind(target: LastEventsFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field declares EventsPresenter as its class and
            // providePresenter below builds one.
            target.presenter = presenter as EventsPresenter
        }

        override fun providePresenter(delegated: LastEventsFragment): MvpPresenter<*> {
            return EventsPresenter()
        }
    }
}
