/*
 * Lists the commands a presenter sends to the add-mission screen on top of those from BaseView,
 * and each annotation picks the Moxy strategy that decides whether a command is kept for views
 * that attach later.
 */
package com.dravofen.streetvoice.screens.add.mission

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.modules.api.models.Mission
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

/**
 * Add mission screen is where you can create a new mission
 */
interface AddMissionView : BaseView {
    @StateStrategyType(SkipStrategy::class)
    fun initFileds(title: String?, description: String?)

    @StateStrategyType(SkipStrategy::class)
    fun errorEmptyTitle(error: String?)

    @StateStrategyType(SkipStrategy::class)
    fun successfulAddMission()

    @StateStrategyType(SkipStrategy::class)
    fun showPayment()

    @StateStrategyType(SkipStrategy::class)
    fun showPreview(mission: Mission)

    /**
     * Only this command is kept in the queue; an earlier showImage is replaced, so a view that
     * attaches later gets the newest image.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showImage(img: String)
}
