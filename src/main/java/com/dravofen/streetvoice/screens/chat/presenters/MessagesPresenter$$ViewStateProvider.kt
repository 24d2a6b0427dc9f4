/*
 * Supplies the Moxy view state for MessagesPresenter: each getViewState call returns a new
 * MessagesView$$State for the attached view.
 */
package com.dravofen.streetvoice.screens.chat.presenters

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.chat.views.`MessagesView$$State`

class `MessagesPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `MessagesView$$State`()
    }

}
