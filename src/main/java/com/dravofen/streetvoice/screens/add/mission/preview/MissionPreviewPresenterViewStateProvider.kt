/*
 * Gives Moxy a new MissionPreviewView$$State object, through which MissionPreviewPresenter's
 * viewState calls are delivered.
 */
package com.dravofen.streetvoice.screens.add.mission.preview

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MissionPreviewPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        // A separate state object is created on every call.
        return `MissionPreviewView$$State`()
    }
}
