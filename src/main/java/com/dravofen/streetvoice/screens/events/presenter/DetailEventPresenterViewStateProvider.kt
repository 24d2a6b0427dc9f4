/*
 * Gives DetailEventPresenter its view state by building a new `DetailEventView$$State` on every
 * getViewState call.
 */
package com.dravofen.streetvoice.screens.events.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.events.interfaces.`DetailEventView$$State`

class `DetailEventPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `DetailEventView$$State`()
}
