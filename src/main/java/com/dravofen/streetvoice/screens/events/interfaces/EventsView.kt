/*
 * Declares what the events screen view can be told to do, and how the MVP library keeps each
 * command for a view that attaches later. Setting the list replaces any earlier kept list. Adding
 * or removing items is kept in call order. Navigation and action calls use SkipStrategy, so they
 * are not kept.
 */
package com.dravofen.streetvoice.screens.events.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView
import com.dravofen.streetvoice.screens.events.models.EventItem

interface EventsView : BaseView {

    /**
     * AddToEndSingleStrategy drops any earlier setEvents command before queuing this one, so only
     * the newest full list is kept.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setEvents(list: List<EventItem>)

    /**
     * AddToEndStrategy keeps every call, so paged batches build up and replay in the order they
     * were added.
     */
    @StateStrategyType(value = AddToEndStrategy::class)
    fun addEvents(list: List<EventItem>)

    @StateStrategyType(value = AddToEndStrategy::class)
    fun addEvent(event: EventItem)

    @StateStrategyType(value = AddToEndStrategy::class)
    fun removeEvent(eventId: String)

    @StateStrategyType(value = SkipStrategy::class)
    fun showProfile(profileId: String)

    @StateStrategyType(value = SkipStrategy::class)
    fun showEvent(eventId: String)

    @StateStrategyType(value = SkipStrategy::class)
    fun joinEvent(eventId: String, join: Boolean)

    @StateStrategyType(value = SkipStrategy::class)
    fun showComments(recordId: String)

    @StateStrategyType(value = SkipStrategy::class)
    fun shareEvent(event: EventItem)
}
