/*
 * Declares the calls a presenter makes on the add-event screen. Each call is tagged with the
 * strategy its generated view state uses to keep or drop it while no view is attached, or when a
 * view attaches again.
 */
package com.dravofen.streetvoice.screens.add.event

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface AddEventView : BaseView{
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showDate(date: String)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showTime(time: String)

    @StateStrategyType(value = SkipStrategy::class)
    fun finishEvent()

    @StateStrategyType(value = SkipStrategy::class)
    fun showPreview(detailEvent: Event?)

    @StateStrategyType(value = SkipStrategy::class)
    fun showPayment()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showImage(img: String?)

    @StateStrategyType(value = SkipStrategy::class)
    fun successfulAddEvent()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showTitleAndDescription(title: String?, description: String?)

    @StateStrategyType(value = SkipStrategy::class)
    fun errorEmptyTitle(error: String?)

    @StateStrategyType(value = SkipStrategy::class)
    fun setDescription(text: String)

    /**
     * Carries no strategy annotation; the view state records it with AddToEndStrategy, so each
     * call is kept and replayed in order rather than only the latest.
     */
    fun setPlace(place: String)}
