/*
 * Extends the base view with a tab setup command whose AddToEndSingleStrategy keeps one queued
 * copy that is replayed to views attached later.
 */
package com.dravofen.streetvoice.screens.activ.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface ActiveRouterView : BaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun initTabs()
}
