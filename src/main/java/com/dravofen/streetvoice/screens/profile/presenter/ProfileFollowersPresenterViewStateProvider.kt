/*
 * Gives Moxy a new ProfileFollowersView$$State instance as the view state object for
 * ProfileFollowersPresenter.
 */
package com.dravofen.streetvoice.screens.profile.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.profile.interfaces.`ProfileFollowersView$$State`

class `ProfileFollowersPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
            `ProfileFollowersView$$State`()
}
