/*
 * Supplies Moxy with a fresh DetailVideoView$$State, imported from the interfaces package,
 * whenever DetailVideoPresenter needs a view state.
 */
package com.dravofen.streetvoice.screens.events.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.events.interfaces.`DetailVideoView$$State`

class `DetailVideoPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `DetailVideoView$$State`()
}
