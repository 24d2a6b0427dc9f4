/*
 * Supplies Moxy with a new RadarEventsView$$State on each getViewState call, so commands sent to
 * RadarEventsPresenter's viewState can be recorded and replayed.
 */
package com.dravofen.streetvoice.screens.radar.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.radar.interfaces.`RadarEventsView$$State`

open class `RadarEventsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `RadarEventsView$$State`()
}
