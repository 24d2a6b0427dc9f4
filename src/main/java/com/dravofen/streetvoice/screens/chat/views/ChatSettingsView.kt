/*
 * Declares the chat settings screen's view contract by adding a notification switch call to the
 * calls inherited from BaseView.
 */
package com.dravofen.streetvoice.screens.chat.views

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface ChatSettingsView: BaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun enableNotification(enable: Boolean)
}
