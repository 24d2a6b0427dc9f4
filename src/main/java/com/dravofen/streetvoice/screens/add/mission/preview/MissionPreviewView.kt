package com.dravofen.streetvoice.screens.add.mission.preview

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

/**
 * Every method skips while no view is attached, so a later view gets no title, description or
 * image.
 */
interface MissionPreviewView : BaseView {
    @StateStrategyType(SkipStrategy::class) fun showMissionTitle(title: String?)
    @StateStrategyType(SkipStrategy::class) fun showMissionDescription(description: String?)
    @StateStrategyType(SkipStrategy::class) fun showMissionImage(imagePath: String?)
}
