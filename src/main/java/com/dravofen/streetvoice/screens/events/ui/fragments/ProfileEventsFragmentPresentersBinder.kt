/*
 * Binds ProfileEventsFragment's single presenter field for the Moxy MVP library.
 * getPresenterFields returns one PresenterField, which describes the "presenter" property as a
 * LOCAL EventsPresenter with no tag. providePresenter builds a fresh EventsPresenter, and bind
 * stores the library's instance into the fragment's lateinit field.
 */
package com.dravofen.streetvoice.screens.events.ui.fragments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.events.presenter.EventsPresenter

class `ProfileEventsFragment$$PresentersBinder` : PresenterBinder<ProfileEventsFragment>() {

    inner class presenterBinder : PresenterField<ProfileEventsFragment>
    (
        "presenter", PresenterType.LOCAL, null, EventsPresenter::class.java
    ) {
        override fun bind(fragment: ProfileEventsFragment, presenter: MvpPresenter<*>) {
            // The cast matches the EventsPresenter class declared for this field.
            fragment.presenter = presenter as EventsPresenter
        }

        override fun providePresenter(fragment: ProfileEventsFragment): MvpPresenter<*> {
            return EventsPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<ProfileEventsFragment>> {
        val list = ArrayList<PresenterField<ProfileEventsFragment>>()
        list.add(presenterBinder())
        return list
    }
}
