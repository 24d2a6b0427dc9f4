/*
 * Runs the add/edit video screen: it fills the form from the given Video on first attach, tracks a
 * picked cover image, and on upload sends the Video to the API as a new record or as an update.
 * Each upload encodes the image and makes the request on the IO scheduler, then switches back to
 * the main thread. There it tags the result with the current profile, posts it on the app bus and
 * closes the screen. Every subscription is passed to addDisposable from BasePresenter.
 */
package com.dravofen.streetvoice.screens.add.video

import android.net.Uri
import com.arellomobile.mvp.InjectViewState
import com.glidebitmappool.GlideBitmapFactory
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.common.utils.BitmapUtils
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.screens.add.bus.VideoWrapper
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class AddVideoPresenter(var video: Video?, var update: Boolean) : BasePresenter<AddVideoView>() {

    /**
     * Setting this pushes the new value straight to the view state, including null, so the image
     * field follows it; the upload steps read it back to decide whether to attach an image.
     */
    var imageUri: Uri? = null
        set(value) {
            field = value
            viewState?.setImageField(value)
        }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // onFirstViewAttach runs once per presenter, so the form is filled from video only for the
        // first view; a null video is passed through as is.
        viewState?.setFields(video)
    }

    fun uploadVideo() {
        // The spinner is turned on before a path is chosen; update selects both the API call and
        // the tag the bus event carries.
        viewState.showProgress(true)
        if (update) updateVideoRecord(video)
        else createVideoRecord(video)
    }

    private fun createVideoRecord(video: Video?) {
        // fromCallable defers the image work until subscription, and subscribeOn(io) keeps the
        // file decode and base64 encoding off the main thread. The image is replaced only when
        // imageUri has a non-empty path; otherwise video keeps the image it already had. The
        // decode is capped at 600 by 600.
        val disposable = Completable.fromCallable {
            // Attach the picked image as a base64 data URI before sending
            if (imageUri?.path?.isNotEmpty() == true) video?.image = "data:image/jpeg;base64," + BitmapUtils.getBase64(GlideBitmapFactory.decodeFile(imageUri?.path ?: "", 600, 600))
        }
                .andThen(api.YouTubeVideo().addVideo(video))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // This success handler runs on the main thread: the returned Video
                            // gets the current profile as its user before it is posted, tagged 0
                            // here and 1 in the update path.
                            it.user = App.profile
                            App.bus.post(VideoWrapper(it, 0))
                            viewState.showProgress(false)
                            viewState.onBack()
                        },
                        setThrowable
                )
        addDisposable(disposable)
    }

    private fun updateVideoRecord(video: Video?) {
        // This matches createVideoRecord except that the request goes to updateVideo, keyed by
        // video's youtubeVideoId.
        val disposable = Completable.fromCallable {
            // Attach the picked image as a base64 data URI before sending
            if (imageUri?.path?.isNotEmpty() == true) video?.image = "data:image/jpeg;base64," + BitmapUtils.getBase64(GlideBitmapFactory.decodeFile(imageUri?.path ?: "", 600, 600))
        }
                .andThen(api.YouTubeVideo().updateVideo(video?.youtubeVideoId, video))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            it.user = App.profile
                            App.bus.post(VideoWrapper(it, 1))
                            viewState.showProgress(false)
                            viewState.onBack()
                        },
                        setThrowable
                )
        addDisposable(disposable)
    }

}
