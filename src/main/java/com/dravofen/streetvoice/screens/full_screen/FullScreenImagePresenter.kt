/*
 * Holds one image URL and, when the first view attaches, sends it to viewState, which keeps it for
 * views that attach later.
 */
package com.dravofen.streetvoice.screens.full_screen

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter

@InjectViewState
class FullScreenImagePresenter(val url: String?) : BasePresenter<FullScreenImageView>() {

    constructor() : this("")

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showImage(url)
    }
}
