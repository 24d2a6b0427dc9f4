/*
 * Handles the chooser's three actions: it forwards navigation to the view state and logs a
 * Firebase Analytics event with an empty bundle for each. Event and mission log right after the
 * view command. Video first fetches details for the entered YouTube link and logs only when that
 * request succeeds.
 */
package com.dravofen.streetvoice.screens.add.router

import android.os.Bundle
import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class AddRouterPresenter() : BasePresenter<AddRouterView>(){

    fun showEventScreen() {
        viewState.showEventScreen()
        val bundle = Bundle()
        App.firebaseAnalytics.logEvent("CLICK_CREATE_EVENT", bundle)
    }

    fun showMissionScreen() {
        viewState.showMissionScreen()
        val bundle = Bundle()
        App.firebaseAnalytics.logEvent("CLICK_CREATE_MISSION", bundle)
    }

    fun showVideoScreen(youTubeLink: String){

        // Progress is shown before the request and switched off only in the success callback;
        // failures are passed to setThrowable from BasePresenter.
        viewState?.showProgress(true)
         addDisposable(
                api.YouTubeVideo()
                        .getYouTubeVideoInfo(youTubeLink)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { video ->
                                    viewState?.showProgress(false)
                                    viewState?.showVideoScreen(video)
                                    val bundle = Bundle()
                                    App.firebaseAnalytics.logEvent("CLICK_CREATE_VIDEO", bundle)
                                },
                                setThrowable
                        )
        )
    }
}
