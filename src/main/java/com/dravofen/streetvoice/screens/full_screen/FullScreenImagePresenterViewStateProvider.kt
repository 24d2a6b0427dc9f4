/*
 * Gives Moxy a new FullScreenImageView$$State on every call, as the view state of
 * FullScreenImagePresenter.
 */
package com.dravofen.streetvoice.screens.full_screen

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FullScreenImagePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `FullScreenImageView$$State`()
}
