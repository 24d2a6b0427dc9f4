/*
 * Tells Moxy which RadarFragment fields hold presenters; there is one, "presenter".
 * providePresenter creates a new RadarEventsPresenter and bind writes it into the fragment.
 */
package com.dravofen.streetvoice.screens.radar.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.radar.presenter.RadarEventsPresenter

open class `RadarFragment$$PresentersBinder` : PresenterBinder<RadarFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<RadarFragment>> {
        val presenters = ArrayList<PresenterField<RadarFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * Declares the field as a LOCAL presenter with no tag, so each fragment gets its own instance
     * rather than a shared one.
     */
    open inner class presenterBinder : PresenterField<RadarFragment>(
            "presenter", PresenterType.LOCAL, null, RadarEventsPresenter::class.java) {

        override fun bind(target: RadarFragment?, presenter: MvpPresenter<*>?) {
            // Throws if target is null or if the presenter is not a RadarEventsPresenter.
            target!!.presenter = presenter as RadarEventsPresenter
        }

        override fun providePresenter(delegated: RadarFragment?): MvpPresenter<*> {
            return RadarEventsPresenter()
        }
    }
}
