/*
 * Binds EventsFragment's presenter field for the MVP library. It reports one field named
 * "presenter" of LOCAL type with no tag, makes a new EventsPresenter when asked, and assigns it to
 * the fragment.
 */
package com.dravofen.streetvoice.screens.events.ui.fragments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.events.presenter.EventsPresenter

class `EventsFragment$$PresentersBinder` : PresenterBinder<EventsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<EventsFragment>> {
        val fields = ArrayList<PresenterField<EventsFragment>>()
        fields.add(presenterBinder())
        return fields
    }

    inner class presenterBinder : PresenterField<EventsFragment>("presenter", PresenterType.LOCAL, null, EventsPresenter::class.java) {

        override fun bind(target: EventsFragment?, presenter: MvpPresenter<*>?) {
            // Throws if target is null or if the presenter passed in is not an EventsPresenter.
            target!!.presenter = presenter as EventsPresenter
        }

        override fun providePresenter(delegateView: EventsFragment?): MvpPresenter<*> {
            return EventsPresenter()
        }

    }
}
