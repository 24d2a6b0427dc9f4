/*
 * Gives Moxy a new CommentsView$$State that stores and replays commands sent to
 * CommentsPresenter's views.
 */
package com.dravofen.streetvoice.screens.comments

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CommentsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `CommentsView$$State`()
    }
}
