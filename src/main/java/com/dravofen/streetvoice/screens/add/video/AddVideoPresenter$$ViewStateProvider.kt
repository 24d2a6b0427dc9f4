/*
 * Supplies the presenter's view state: each getViewState call returns a new AddVideoView$$State,
 * which records and forwards view commands.
 */
package com.dravofen.streetvoice.screens.add.video

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AddVideoPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `AddVideoView$$State`()
    }
}
