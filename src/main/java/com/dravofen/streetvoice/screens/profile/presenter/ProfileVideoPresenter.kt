/*
 * Loads a profile's videos page by page, merges them into one list for the view, and handles
 * clicks and bus events on feed items. getProfileVideos first fetches the profile and stores it in
 * the profile field, then fetches a page of videos, sets that profile as each video's user, and
 * maps the videos into items. The merged list is kept in the videos field between calls. Like and
 * repost requests go straight to the API, and the bus handler adds or removes single videos in the
 * view.
 */
package com.dravofen.streetvoice.screens.profile.presenter

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.modules.api.models.Profile
import com.dravofen.streetvoice.screens.add.bus.VideoWrapper
import com.dravofen.streetvoice.screens.base.Mapper
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.profile.interfaces.FeedItemClickListener
import com.dravofen.streetvoice.screens.profile.interfaces.ProfileVideoView
import com.dravofen.streetvoice.screens.profile.models.FeedEventItem
import com.dravofen.streetvoice.screens.profile.models.FeedVideoItem
import com.squareup.otto.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class ProfileVideoPresenter : BasePresenter<ProfileVideoView>(), FeedItemClickListener {

    private var videos: List<FeedVideoItem> = ArrayList()
    private var profile: Profile? = null

    /**
     * skip and limit default to the inherited skip and limit values.
     */
    fun getProfileVideos(profileId: String?, skip: Int = this.skip, limit: Int = this.limit){
        viewState.showProgress(true)
        val disposable = api.Profiles().getProfile(profileId)
                .map { profile = it }
                .flatMap { api.Profiles().getVideos(profileId?:"", skip, limit) }
                .map {
                    for (video in it){
                        video.user = profile
                    }
                    it
                }
                .flatMap { Mapper.mapVideos(it, resources) }
                .doOnComplete { incrementCount() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A skip at or above COUNT_STEP appends the page to the held list, and a lower
                    // skip replaces the list. For example, if COUNT_STEP were 10, skip 0 would
                    // replace the list and skip 10 would append to it.
                    videos = if (skip>=COUNT_STEP) videos + it
                    else it
                    viewState.setVideos(videos)
                    viewState.showProgress(false)
                }, setThrowable)
        addDisposable(disposable)
    }

    override fun profileClick(profileId: String) {
        viewState?.showProfile(profileId)
    }

    override fun onItemClick(item: BaseItem) {
        viewState?.showVideo(item.id)
    }

    @Subscribe
    fun updateVideos(wrapper: VideoWrapper){
        when(wrapper.type){
            // video added
            1 -> {
                val video = wrapper.video
                video?.let {
                    // A new video without a user is shown as belonging to App.profile.
                    if (video.user==null) video.user=App.profile
                    viewState?.addVideo(Mapper.mapVideo(video, resources))
                }
            }
            // video removed
            2 -> {
                // A null video or videoId becomes an empty id. Wrapper types other than 1 and 2
                // are ignored.
                viewState?.removeVideo(wrapper.video?.videoId?:"")
            }
        }
    }

    override fun likeClick(recordId: String, like: Boolean) {
        // No view update follows: success does nothing, and errors go to setThrowable.
        val disposable = api.Records().like(like, recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, setThrowable)
        addDisposable(disposable)
    }

    override fun repostClick(recordId: String, repost: Boolean) {
        val disposable = api.Records().repost(repost, recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, setThrowable)
        addDisposable(disposable)
    }

    override fun commentsClick(recordId: String) {
        viewState.showComments(recordId)
    }

    override fun joinEventClick(eventId: String, join: Boolean) {

    }

    override fun shareClick(event: FeedEventItem) {

    }
}
