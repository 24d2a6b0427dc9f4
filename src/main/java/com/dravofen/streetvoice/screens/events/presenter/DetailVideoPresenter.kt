/*
 * Runs the detail screen for one video: it loads the video by id unless one was passed in, loads
 * its first comments, and handles like, repost, report, edit and delete. Each network call runs on
 * the io scheduler, delivers to the main thread and is registered through addDisposable, and every
 * failure goes to setThrowable. Successful like and repost calls change the cached record's
 * counters and post a RecordWrapper on App.bus. Two bus subscriptions reload comments or swap in
 * an edited video. In preview mode, like, repost and showProfile do nothing.
 */
package com.dravofen.streetvoice.screens.events.presenter

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.screens.add.bus.RecordWrapper
import com.dravofen.streetvoice.screens.add.bus.VideoWrapper
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.comments.bus.UpdateCommentsWrapper
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.dravofen.streetvoice.screens.events.interfaces.DetailVideoView
import com.squareup.otto.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class DetailVideoPresenter(
    var videoId: String,
    var isPreview: Boolean
) : BasePresenter<DetailVideoView>() {
    /**
     * Cached video; getVideo fetches from the server only while this is null.
     */
    var detailVideo: Video? = null
    var currentPos: Int = 0

    /**
     * The bottom-dialog callback's pos is compared against these values, so they must stay
     * distinct.
     */
    companion object {
        private const val EDIT_ID = 0
        private const val DELETE_ID = 1
        private const val REVIEW_ID = 2
    }

    /**
     * A video passed in is shown directly with no fetch, and comments are then loaded only through
     * a bus event. The server addresses it by youtubeVideoId, which a delete request sends.
     */
    constructor(detailVideo: Video, isPreview: Boolean) : this(detailVideo.youtubeVideoId ?: "", isPreview) {
        this.detailVideo = detailVideo
        this.isPreview = isPreview
    }

    /**
     * Runs once, for the first attached view; the fetch starts before the review flag is shown.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getVideo(videoId)
        showPreview()
    }

    private fun getVideo(videoId: String) {
        if (detailVideo == null) {
            viewState.showProgress(true)
            addDisposable(api.YouTubeVideo().getVideo(videoId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        detailVideo = it
                        // Comments load before the fields are set; a video without a record makes
                        // getComments run with a null id.
                        getComments(it.record?.recordId)
                        viewState.setFields(it)
                        viewState.showProgress(false)
                    }, { setThrowable(it) }))
        } else {
            viewState.setFields(detailVideo)
        }
    }

    /**
     * The view is only updated after the server answers; on failure it gets the opposite value,
     * which undoes its toggle.
     */
    fun like(like: Boolean) {
        if (!isPreview) {
            addDisposable(
                    api.Records()
                            .like(like, detailVideo?.record?.recordId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                detailVideo?.record?.liked = like
                                // A missing count counts as 0, so likes 5 with like true becomes
                                // 6, and a null count with unlike becomes -1.
                                detailVideo?.record?.likes = (detailVideo?.record?.likes ?: 0) + if (like) 1 else -1
                                App.bus.post(RecordWrapper(detailVideo?.record))
                                viewState?.like(like)
                            },
                            {
                                setThrowable(it)
                                viewState?.like(!like)
                            })
            )
        }
    }

    fun repost(repost: Boolean) {
        if (!isPreview)
            addDisposable(api.Records()
                    .repost(repost, detailVideo?.record?.recordId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        viewState?.repost(repost)
                        detailVideo?.record?.let {
                            // As with likes, a missing count counts as 0. The server answers
                            // without the repost's id, so a non-null repostId (kept, or "") marks
                            // the record as reposted.
                            it.reposts = (it.reposts ?: 0) + if (repost) 1 else -1
                            it.repostId = if (repost) it.repostId ?: "" else null
                        }
                        App.bus.post(RecordWrapper(detailVideo?.record))
                    }, {
                        setThrowable(it)
                        viewState?.repost(!repost)
                    })
            )
    }

    private fun getComments(recordId: String?) {
        viewState.showProgress(true)
        // Requests comments with the arguments 0 and 50, then trims the result below.
        addDisposable(api.Records()
                .getComments(recordId, 0, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the first three comments are shown on the detail screen
                    val comments = when {
                        // All three size branches give the same list as the else branch; for
                        // example, 7 comments give subList(0, 3) and 0 comments give an empty
                        // list, which is still passed to the view.
                        it?.size == 1 -> it.subList(0, 1)
                        it?.size == 2 -> it.subList(0, 2)
                        it?.size == 3 -> it.subList(0, 3)
                        else -> it?.subList(0, minOf(it.size, 3))
                    }
                    // A null response skips setComments, but the progress indicator is still
                    // hidden.
                    comments?.let {
                        viewState.setComments(it)
                    }
                    viewState.showProgress(false)
                }, { setThrowable(it) })
        )
    }

    fun showCommentsScreen() {
        viewState.showCommentsScreens(detailVideo?.record?.recordId)
    }

    fun onClickSettingsDetail() {
        val userId = App.profile?.userId
        // The elvis binds tighter than !=, so a missing owner id is compared as "", which makes
        // the user count as a non-owner. A null userId, meaning no profile, also gets only the
        // report item.
        if (userId == null || userId != detailVideo?.user?.userId ?: "") {
            viewState.showBottomDialog(getReviewItems(), { pos ->
                when (pos) {
                    REVIEW_ID -> viewState.showDialog(resources.getString(R.string.submit_report), null,
                            resources.getString(R.string.btn_positive_preview_message),
                            resources.getString(R.string.btn_negative_preview_message), { complain() })
                }
            })
        } else
            viewState.showBottomDialog(getSettingsItems(), { pos ->
                when (pos) {
                    EDIT_ID -> viewState.showEditMode(detailVideo)
                    DELETE_ID -> viewState.showDialog(resources.getString(R.string.delete_video),
                            resources.getString(R.string.delete_video_description),
                            resources.getString(R.string.yes), resources.getString(R.string.no), { deleteVideo() })
                }
            })
    }

    /**
     * Sends videoId, which for a video passed to the secondary constructor is its youtubeVideoId,
     * or "" if that is null.
     */
    private fun deleteVideo() {
        viewState.showProgress(true)
        addDisposable(api.YouTubeVideo().removeVideo(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Type 2 marks a deletion; updateVideo below acts only on type 1, so this
                    // event does not reload this screen.
                    App.bus.post(VideoWrapper(detailVideo, 2))
                    viewState.showProgress(false)
                    viewState?.onBack()
                }, { setThrowable(it) })
        )
    }

    /**
     * The report is sent by record id; success only hides the progress indicator.
     */
    private fun complain() {
        viewState?.showProgress(true)
        addDisposable(api.Events()
                .report(detailVideo?.record?.recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            viewState?.showProgress(false)
                        },
                        { throwable -> setThrowable(throwable) }
                )
        )
    }

    /**
     * Owner menu with edit and delete; the ids become the pos values handled in
     * onClickSettingsDetail.
     */
    private fun getSettingsItems() = ArrayList<BSItem>().apply {
        add(BSItem(EDIT_ID, resources.getString(R.string.edit_video)))
        add(BSItem(DELETE_ID, resources.getString(R.string.delete_video)))
    }

    private fun getReviewItems() =
            ArrayList<BSItem>().apply { add(BSItem(REVIEW_ID, resources.getString(R.string.review))) }

    private fun showPreview() {
        viewState.showReview(isPreview)
    }

    fun showProfile(id: String?) {
        if (!isPreview)
            viewState.showProfile(id)
    }

    /**
     * Reloads using the record id carried by the event, not the cached video's id.
     */
    @Subscribe
    fun updateComments(updateCommentsWrapper: UpdateCommentsWrapper) {
        getComments(updateCommentsWrapper.recordId)
    }

    @Subscribe
    fun updateVideo(videoWrapper: VideoWrapper) {
        // detailVideo becomes the same object as videoWrapper.video, so putting back the old
        // record also changes the wrapper's video. The comment reload therefore uses the kept
        // record's id, and like and repost state survives the edit. A null video clears the cache.
        if (videoWrapper.type == 1) {
            val record = detailVideo?.record
            detailVideo = videoWrapper.video
            detailVideo?.record = record
            getComments(videoWrapper.video?.record?.recordId)
            viewState.setFields(videoWrapper.video)
        }
    }
}
