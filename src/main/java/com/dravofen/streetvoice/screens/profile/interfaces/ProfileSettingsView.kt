package com.dravofen.streetvoice.screens.profile.interfaces

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface ProfileSettingsView : BaseView {

    /**
     * Queued with OneExecutionStateStrategy, so it runs once, on the next view if none is attached,
     * and is never replayed.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun deleteAccount()
}
