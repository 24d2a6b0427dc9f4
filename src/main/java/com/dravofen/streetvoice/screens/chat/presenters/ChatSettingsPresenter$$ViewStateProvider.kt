/*
 * Supplies the Moxy view state for ChatSettingsPresenter: each getViewState call returns a new
 * ChatSettingsView$$State, which queues commands for the attached view.
 */
package com.dravofen.streetvoice.screens.chat.presenters

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.chat.views.`ChatSettingsView$$State`

class `ChatSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ChatSettingsView$$State`()
    }

}
