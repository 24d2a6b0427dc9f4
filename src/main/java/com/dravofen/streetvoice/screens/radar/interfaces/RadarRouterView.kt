/*
 * Extends BaseView with a profile setter; AddToEndSingleStrategy keeps only the newest setData
 * call, so a re-attached view receives just the latest profile.
 */
package com.dravofen.streetvoice.screens.radar.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.modules.api.models.Profile
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface RadarRouterView : BaseView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setData(profile: Profile)
}
