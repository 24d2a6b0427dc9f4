/*
 * Tells the MVP library how to create and assign the presenter of RadarMapFragment.
 * getPresenterFields returns a single field descriptor; its providePresenter builds a new
 * RadarEventsPresenter, and its bind stores that instance in the fragment's presenter property.
 */
package com.dravofen.streetvoice.screens.radar.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.radar.presenter.RadarEventsPresenter

/**
 * PresenterBinder for [com.dravofen.streetvoice.screens.radar.ui.RadarMapFragment].
 */
class `RadarMapFragment$$PresentersBinder` : PresenterBinder<RadarMapFragment>() {

    override fun getPresenterFields(): List<PresenterField<RadarMapFragment>> {
        val presenters = ArrayList<PresenterField<RadarMapFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * Describes the property named presenter as a LOCAL presenter with no tag, whose class is
     * RadarEventsPresenter.
     */
    inner class presenterBinder : PresenterField<RadarMapFragment>(
        "presenter", PresenterType.LOCAL, null, RadarEventsPresenter::class.java) {

        override fun bind(target: RadarMapFragment, presenter: MvpPresenter<*>) {
            // The cast relies on the instance coming from providePresenter below, which only ever
            // returns RadarEventsPresenter.
            target.presenter = presenter as RadarEventsPresenter 
        }

        override fun providePresenter(delegateTarget: RadarMapFragment): MvpPresenter<*> {
            return RadarEventsPresenter()
        }
    }
}
