/*
 * Presenter for the activity tab container. Its only job is to ask the view to build its tabs
 * once, when the first view attaches.
 */
package com.dravofen.streetvoice.screens.activ.presenter

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.screens.activ.interfaces.ActiveRouterView
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter

@InjectViewState
class ActiveRouterPresenter : BasePresenter<ActiveRouterView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initTabs()
    }

}
