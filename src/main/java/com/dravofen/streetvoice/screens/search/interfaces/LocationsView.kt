/*
 * Screen contract for showing location markers, with the Moxy strategy each call uses for queued
 * commands.
 */
package com.dravofen.streetvoice.screens.search.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.item.MapMarker
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface LocationsView : BaseView {
  /**
   * Only the newest list is replayed to a view that attaches later.
   */
  @StateStrategyType(AddToEndSingleStrategy::class)
  fun setLocations(list: List<MapMarker>)
  @StateStrategyType(SkipStrategy::class)
  fun showMap(locationItem: MapMarker)
}
