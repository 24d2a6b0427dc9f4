/*
 * Adds two calls to the base list view that open a profile or an event by id. With SkipStrategy,
 * neither call is stored for replay to a view that reattaches.
 */
package com.dravofen.streetvoice.screens.activ.interfaces

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseListView

interface ActiveView : BaseListView {

    @StateStrategyType(SkipStrategy::class)
    fun showProfile(profileId: String)

    @StateStrategyType(SkipStrategy::class)
    fun showEvent(eventId: String)

}
