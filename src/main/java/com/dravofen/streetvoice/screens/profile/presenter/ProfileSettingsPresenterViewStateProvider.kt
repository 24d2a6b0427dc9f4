/*
 * Provides the view state for ProfileSettingsPresenter by returning a new
 * ProfileSettingsView$$State each time getViewState is called.
 */
package com.dravofen.streetvoice.screens.profile.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.profile.interfaces.`ProfileSettingsView$$State`

class `ProfileSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileSettingsView$$State`()
    }
}
