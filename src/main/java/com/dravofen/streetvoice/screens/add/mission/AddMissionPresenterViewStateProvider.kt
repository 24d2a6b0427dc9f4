/*
 * Tells Moxy to give AddMissionPresenter an `AddMissionView$$State`, which records view commands
 * and applies them to attached views.
 */
package com.dravofen.streetvoice.screens.add.mission

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AddMissionPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView>? {
        return `AddMissionView$$State`()
    }
}
