package com.dravofen.streetvoice.screens.add.mission.preview

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

/**
 * Each method keeps its latest call for replay, so a later view gets the title, description and
 * image again.
 */
interface MissionPreviewView : BaseView {
    @StateStrategyType(AddToEndSingleStrategy::class) fun showMissionTitle(title: String?)
    @StateStrategyType(AddToEndSingleStrategy::class) fun showMissionDescription(description: String?)
    @StateStrategyType(AddToEndSingleStrategy::class) fun showMissionImage(imagePath: String?)
}
