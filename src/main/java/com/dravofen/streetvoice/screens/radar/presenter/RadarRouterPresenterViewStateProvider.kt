/*
 * Returns a new ProfileView$$State per getViewState call, matching the ProfileView type that
 * RadarRouterPresenter is declared with.
 */
package com.dravofen.streetvoice.screens.radar.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.profile.interfaces.`ProfileView$$State`

open class `RadarRouterPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `ProfileView$$State`()
}
