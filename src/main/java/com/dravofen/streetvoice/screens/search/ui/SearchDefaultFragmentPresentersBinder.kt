/*
 * Tells the Moxy MVP library how to create and attach the two presenters of SearchDefaultFragment.
 * Each inner class describes one field by name, LOCAL type and presenter class, builds a new
 * presenter in providePresenter and stores it into the fragment in bind. getPresenterFields hands
 * both descriptions over, events first.
 */
package com.dravofen.streetvoice.screens.search.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.events.presenter.EventsPresenter
import com.dravofen.streetvoice.screens.search.presenter.MusiciansPresenter

class `SearchDefaultFragment$$PresentersBinder` : PresenterBinder<SearchDefaultFragment>() {

  
    
    /**
     * The string must match the fragment property name, and the cast in bind must match the class
     * given here.
     */
    inner class presenterEventsBinder : PresenterField<SearchDefaultFragment>("presenterEvents", PresenterType.LOCAL, null, EventsPresenter::class.java) {
	        override fun bind(target: SearchDefaultFragment, presenter: MvpPresenter<*>) {
            target.presenterEvents = presenter as EventsPresenter
        }
        
        override fun providePresenter(delegated: SearchDefaultFragment): MvpPresenter<*> {
            return EventsPresenter()
        }
    }
    
    inner class presenterMusiciansBinder : PresenterField<SearchDefaultFragment>("presenterMusicians", PresenterType.LOCAL, null, MusiciansPresenter::class.java) {
	        override fun bind(target: SearchDefaultFragment, presenter: MvpPresenter<*>) {
            target.presenterMusicians = presenter as MusiciansPresenter
        }
        
        override fun providePresenter(delegated: SearchDefaultFragment): MvpPresenter<*> {
            return MusiciansPresenter()
        }
    }


    override fun getPresenterFields():MutableList<PresenterField<SearchDefaultFragment>> {
    	// A new list with new field objects is built on every call.
    	val presenters = mutableListOf<PresenterField<SearchDefaultFragment>>()
    presenters.add(presenterEventsBinder())
    presenters.add(presenterMusiciansBinder())
        return presenters
    }
}
