/*
 * Supplies a fresh ProfileEditView$$State object as the view state that Moxy uses for
 * ProfileEditPresenter.
 */
package com.dravofen.streetvoice.screens.profile.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.profile.interfaces.`ProfileEditView$$State`

class `ProfileEditPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
            `ProfileEditView$$State`()
}
