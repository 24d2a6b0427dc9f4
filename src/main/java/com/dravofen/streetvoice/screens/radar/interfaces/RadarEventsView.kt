/*
 * Extends BaseView with two radar actions whose annotations set how the view state keeps them:
 * marker additions are queued in order for later views, while showing an event is not kept.
 */
package com.dravofen.streetvoice.screens.radar.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.item.MapMarker
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface RadarEventsView : BaseView {
    @StateStrategyType(AddToEndStrategy::class)
    fun addEventMarker(marker: MapMarker?)
    @StateStrategyType(SkipStrategy::class)
    fun showEvent(eventId: String)
}
