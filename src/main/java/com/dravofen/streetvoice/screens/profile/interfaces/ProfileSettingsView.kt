package com.dravofen.streetvoice.screens.profile.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface ProfileSettingsView : BaseView {

    /**
     * Queued with AddToEndStrategy, so it replays to each view attaching later.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun deleteAccount()
}
