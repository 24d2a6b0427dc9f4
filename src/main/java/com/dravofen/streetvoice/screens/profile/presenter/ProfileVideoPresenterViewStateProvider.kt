/*
 * Provides the view state for ProfileVideoPresenter by returning a new ProfileVideoView$$State
 * each time getViewState is called.
 */
package com.dravofen.streetvoice.screens.profile.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.profile.interfaces.`ProfileVideoView$$State`

class `ProfileVideoPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileVideoView$$State`()
    }
}
