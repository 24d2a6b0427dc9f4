/*
 * A presenter typed on ProfileView whose first-attach hook only calls the base class, so it adds
 * no behavior.
 */
package com.dravofen.streetvoice.screens.radar.presenter

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.profile.interfaces.ProfileView

@InjectViewState
class RadarRouterPresenter: BasePresenter<ProfileView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
    }
}
