/*
 * Backs the profile screen. It loads a user's profile, feed, payment methods and social links from
 * the API and pushes the results to ProfileView. It also reacts to bus events by patching the
 * cached feed and profile in place, and it handles taps on feed items. Shared fields (profile,
 * feed, payments, social, mission) hold the latest server data that later clicks and bus handlers
 * read. getProfile must run first, because feed decoration, mission loading and donate/QR
 * visibility all depend on the loaded profile. The requests finish in any order, so each callback
 * recomputes the button visibility from whatever has arrived.
 */
package com.dravofen.streetvoice.screens.profile.presenter

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.TypeAccount
import com.dravofen.streetvoice.common.utils.DateUtils
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.modules.api.models.Mission
import com.dravofen.streetvoice.modules.api.models.Payment
import com.dravofen.streetvoice.modules.api.models.Profile
import com.dravofen.streetvoice.modules.api.models.Social
import com.dravofen.streetvoice.screens.add.bus.EventWrapper
import com.dravofen.streetvoice.screens.add.bus.RecordWrapper
import com.dravofen.streetvoice.screens.add.bus.VideoWrapper
import com.dravofen.streetvoice.screens.base.Mapper
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.dravofen.streetvoice.screens.common.model.BusOperation
import com.dravofen.streetvoice.screens.profile.bus.UpdateAvatar
import com.dravofen.streetvoice.screens.profile.bus.UpdateCover
import com.dravofen.streetvoice.screens.profile.bus.UpdateMission
import com.dravofen.streetvoice.screens.profile.bus.UpdateName
import com.dravofen.streetvoice.screens.profile.interfaces.FeedItemClickListener
import com.dravofen.streetvoice.screens.profile.interfaces.ProfileView
import com.dravofen.streetvoice.screens.profile.models.BaseFeedItem
import com.dravofen.streetvoice.screens.profile.models.FeedEventItem
import com.dravofen.streetvoice.screens.profile.models.FeedVideoItem
import com.dravofen.streetvoice.screens.search.bus.UpdateMusiciansWrapper
import com.squareup.otto.Subscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Date

/**
 * Built for one profile id. It also serves as the FeedItemClickListener for the feed, so item taps
 * come back here rather than to the view.
 */
@InjectViewState
class ProfilePresenter(profileId: String) : BasePresenter<ProfileView>(), FeedItemClickListener {
    /**
     * Stays null until getProfile's profile request succeeds; until then, anything that reads it
     * falls back to empty strings or false checks.
     */
    var profile: Profile? = null
    /**
     * The list currently shown in the feed. getProfile replaces it with the first page, loadFeed
     * appends to it, and the bus handlers mutate its items or filter them out before calling
     * setEvents again.
     */
    private var feed: List<BaseFeedItem>? = listOf()
    var profileId = ""
    private var social = Social()
    private var payments = listOf<Payment>()
    /**
     * Counts requests still in flight and drives the progress indicator only on its edges. Going
     * 0→1 sees field == 0 and shows it, 1→2 does nothing, and 1→0 sees value == 0 and hides it.
     */
    var progressCount = 0
        set(value) {
            if (value == 0) viewState.showProgress(false)
            if (field == 0) viewState.showProgress(true)
            field = value
        }
    private var mission: Mission? = null

    /**
     * Sets the owner flag before any socials load, so the view knows at once whether the viewer
     * may edit links. If App.profile is null, the comparison yields false.
     */
    init {
        this.profileId = profileId
        social.editMode = App.profile?.userId == profileId
    }

    /**
     * Clears the cached state, then starts the profile, payments and socials requests in parallel.
     * The first feed page is requested only after the profile arrives, because feed items are
     * stamped with the profile's image and name.
     */
    fun getProfile() {
        resetCount()
        feed = listOf()
        payments = listOf()
        mission = null
        profile = null
        // Each request adds to progressCount before subscribing and subtracts in both its success
        // and error paths, so the indicator hides only when all of them have settled.
        this.progressCount++
        val disposable = api.Profiles().getProfile(profileId)
                .map {
                    // The map stores the result into the field on the io thread and emits Unit;
                    // the subscriber then reads the field rather than the emitted value.
                    profile = it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.setProfile(profile)
                    // getMission toggles the indicator directly through showProgress and does not
                    // use progressCount.
                    getMission()
                    // Donate is shown only to other users viewing a musician who has payment
                    // methods, and QR only to the owner. If payments arrive first, profile is
                    // still null, so the accType check fails and both stay hidden until this
                    // callback runs.
                    viewState.showDonateButton(payments.isNotEmpty()
                            && profileId != App.profile?.userId
                            && profile?.accType == TypeAccount.TYPE_MUSICIAN)
                    viewState.showQrButton(payments.isNotEmpty()
                            && profileId == App.profile?.userId
                            && profile?.accType == TypeAccount.TYPE_MUSICIAN)
                    // Closes the profile request's count; the feed request below opens its own.
                    progressCount--
                    this.progressCount++
                    val disposable = api.Profiles().getFeed(profileId, skip, limit)
                            .flatMap { Mapper.mapFeed(it, location.geocoder, resources) }
                            .flatMap { list ->
                                Observable.fromCallable {
                                    // Stamps every mapped item with the owner's image and name.
                                    // Items that have no reposted profile id get this profile's
                                    // user id instead.
                                    list.forEach {
                                        it.profileImage = profile?.image ?: ""
                                        it.profileName = profile?.name ?: ""
                                        if (it.repostedProfileId.isEmpty()) {
                                            it.repostedProfileId = profile?.userId ?: ""
                                        }
                                    }
                                    list
                                }
                            }
                            .map { feed = it }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                viewState.setEvents(feed ?: listOf())
                                viewState.showDonateButton(payments.isNotEmpty()
                                        && profileId != App.profile?.userId
                                        && profile?.accType == TypeAccount.TYPE_MUSICIAN)
                                viewState.showQrButton(payments.isNotEmpty()
                                        && profileId == App.profile?.userId
                                        && profile?.accType == TypeAccount.TYPE_MUSICIAN)
                                progressCount--
                            }, {
                                setThrowable(it)
                                viewState.setEvents(listOf())
                                progressCount--
                            })
                    addDisposable(disposable)
                }, {
                    setThrowable(it)
                    progressCount--
                })
        addDisposable(disposable)
        this.progressCount++
        val paymentsDisposable = api.Payment().getPaymentList(profileId)
                .map {
                    payments = it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.showDonateButton(payments.isNotEmpty()
                            && profileId != App.profile?.userId
                            && profile?.accType == TypeAccount.TYPE_MUSICIAN)
                    viewState.showQrButton(payments.isNotEmpty()
                            && profileId == App.profile?.userId
                            && profile?.accType == TypeAccount.TYPE_MUSICIAN)
                    progressCount--
                }, {
                    setThrowable(it)
                    progressCount--
                })
        addDisposable(paymentsDisposable)
        this.progressCount++
        val socialsDisposable = api.Socials().getSocials(profileId)
                .map {
                    // The fetched object replaces social, so the owner flag has to be set on it
                    // again.
                    it.editMode = App.profile?.userId == profileId
                    social = it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.setSocial(social)
                    viewState.showDonateButton(payments.isNotEmpty()
                            && profileId != App.profile?.userId
                            && profile?.accType == TypeAccount.TYPE_MUSICIAN)
                    viewState.showQrButton(payments.isNotEmpty()
                            && profileId == App.profile?.userId
                            && profile?.accType == TypeAccount.TYPE_MUSICIAN)
                    progressCount--
                }, {
                    setThrowable(it)
                    // On failure the view gets an empty Social that still carries the owner flag,
                    // so the owner can add links.
                    viewState.setSocial(Social().also {
                        it.editMode = App.profile?.userId == profileId
                    })
                    progressCount--
                })
        addDisposable(socialsDisposable)
    }

    /**
     * Fetches the next page for the base skip/limit and appends it to feed. It raises the count
     * through incrementCount, hides progress directly on success, and on error only reports the
     * throwable.
     */
    fun loadFeed() {
        incrementCount()
        val disposable = api.Profiles().getFeed(profileId, skip, limit)
                .flatMap { Mapper.mapFeed(it, location.geocoder, resources) }
                .flatMap { list ->
                    Observable.fromCallable {
                        list.forEach {
                            it.profileImage = profile?.image ?: ""
                            it.profileName = profile?.name ?: ""
                            if (it.repostedProfileId.isEmpty()) {
                                it.repostedProfileId = profile?.userId ?: ""
                            }
                        }
                        list
                    }
                }
                .map { feed = feed.orEmpty() + it }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.setEvents(feed ?: listOf())
                    viewState.showProgress(false)
                }, {
                    setThrowable(it)
                })
        addDisposable(disposable)
    }

    /**
     * The view has already toggled the button. Success posts UpdateMusiciansWrapper on the bus,
     * which this presenter's follow handler also receives. Failure tells the view to flip back to
     * !follow.
     */
    fun onFollowClick(follow: Boolean) {
        val disposable = api.Profiles().followUser(profileId, follow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {
                    App.bus.post(UpdateMusiciansWrapper(profileId, follow))
                }, Consumer {
                    setThrowable(it)
                    viewState?.followUser(!follow)
                })
        addDisposable(disposable)
    }

    /**
     * Runs only when profile.type is the string "musician", which is a separate field from
     * accType. A mission with a null title counts as none and hides the block, and in that case
     * the mission field keeps its previous value.
     */
    private fun getMission() {
        if (profile?.type == "musician") {
            viewState.showProgress(true)
            val disposable = api.Mission()
                    .getMission(profileId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        if (it.title != null) {
                            mission = it
                            viewState.showMission(it)
                        } else
                            viewState.hideMission()
                        viewState.showProgress(false)
                    }, { setThrowable(it) })
            addDisposable(disposable)
        }
    }

    /**
     * The view toggles immediately; nothing happens on success, and on error the view is told to
     * revert to !join.
     */
    override fun joinEventClick(eventId: String, join: Boolean) {
        val disposable = api.Events().joinEvent(eventId, join)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {

                }, Consumer {
                    setThrowable(it)
                    viewState?.joinEvent(eventId, !join)
                })
        addDisposable(disposable)
    }

    override fun profileClick(profileId: String) {
        viewState?.showProfile(profileId)
    }

    /**
     * Only event and video items open a screen; taps on any other item type are ignored.
     */
    override fun onItemClick(item: BaseItem) {
        if (item is FeedEventItem)
            viewState?.showEvent(item.id)
        else if (item is FeedVideoItem) {
            viewState?.showVideo(item.id)
        }
    }

    fun editSocial(type: Social.Type) {
        if (social.editMode)
            viewState.showCreateSocialDialog(type) {
                if (it.contains("http://") || it.contains("https://")) {
                    viewState.showProgress(true)
                    // If a link of this type exists, it is updated by its id; otherwise a new one
                    // is added. Either way the full socials list is fetched again, so social
                    // mirrors the server.
                    if (social.getSocialForType(type) != null) {
                        val disposable = api.Socials()
                                .updateSocial(social.getSocialForType(type)?.id, type, it)
                                .andThen(api.Socials().getSocials(profileId))
                                .map {
                                    it.editMode = App.profile?.userId == profileId
                                    social = it
                                }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    viewState.showProgress(false)
                                    viewState.setSocial(social)
                                }, {
                                    setThrowable(it)
                                })
                        addDisposable(disposable)

                    } else {
                        val disposable = api.Socials()
                                .addSocial(type, it)
                                .andThen(api.Socials().getSocials(profileId))
                                .map {
                                    it.editMode = App.profile?.userId == profileId
                                    social = it
                                }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    viewState.showProgress(false)
                                    viewState.setSocial(social)
                                }, {
                                    setThrowable(it)
                                })
                        addDisposable(disposable)
                    }
                }
            }
    }

    fun openLink(type: Social.Type) {
        viewState.openLink(social.getLinkForType(type))
    }

    /**
     * Called after the user confirms the alert from deleteMission. It does nothing if no mission
     * was loaded, and on success it hides the mission block without clearing the mission field.
     */
    fun completeDeleteMission() {
        if (mission != null) {
            viewState.showProgress(true)
            val disposable = api.Mission()
                    .deleteMission(mission?.missionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action {
                        viewState.hideMission()
                        viewState.showProgress(false)
                    }, { setThrowable(it) })
            addDisposable(disposable)
        }
    }


    /**
     * Only asks the view for confirmation; the request is sent from completeDeleteMission.
     */
    fun deleteMission() {
        viewState.showAlertDeleteMission()
    }

    fun editMission() {
        viewState.showEditMission(mission)
    }

    fun onClickSettings() {
        viewState.showEditAndDeleteBSB(getSettingsItems())
    }

    /**
     * The item ids are the companion constants, so the view can map the chosen item back to edit
     * or delete.
     */
    private fun getSettingsItems(): List<BSItem> {
        return mutableListOf<BSItem>().also {
            it.add(BSItem(ID_EDIT_MISSION, resources.getString(R.string.edit_mission)))
            it.add(BSItem(ID_DELETE_MISSION, resources.getString(R.string.delete_mission)))
        }
    }

    /**
     * Uses the first payment marked default and builds the QR text as the pay type's link prefix
     * followed by the payment's link. Nothing is shown if no payment is marked default.
     */
    fun showQr() {
        payments.firstOrNull { it.isDefault }?.let {
            viewState.showQr(it.payType.link + it.link)
        }
    }

    /**
     * With no payments nothing happens, and with exactly one its URL opens directly. With more, a
     * sheet lists them with ids equal to their index: three payments give ids 0, 1 and 2, and
     * picking 2 opens payments[2].
     */
    fun donate() {
        when {
            payments.isEmpty() -> {

            }
            payments.size == 1 -> viewState.openLink(payments[0].payType.link + payments[0].link)
            else -> {
                var
                        list: List<BSItem> = listOf()
                var i = 0
                payments.forEach {
                    list += BSItem(i, it.link
                            ?: "", it.payType.logoSmall)
                    i++
                }
                viewState?.showBottomDialog(list, { id ->
                    viewState.openLink(payments[id].payType.link + payments[id].link)
                })
            }
        }
    }

    /**
     * Unlike follow and join, a failed like only reports the error; the view's toggle is not
     * reverted.
     */
    override fun likeClick(recordId: String, like: Boolean) {
        val disposable = api.Records().like(like, recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {
                }, Consumer {
                    setThrowable(it)
                })
        addDisposable(disposable)
    }

    override fun repostClick(recordId: String, repost: Boolean) {
        // Reposting is not sent for records on the user's own profile
        if (App.profile?.userId != profile?.userId || !repost) {
            val disposable = api.Records().repost(repost, recordId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action {
                    }, Consumer {
                        setThrowable(it)
                    })
            addDisposable(disposable)
        }
    }

    override fun commentsClick(recordId: String) {
        viewState.showComments(recordId)
    }

    override fun shareClick(event: FeedEventItem) {
        viewState.shareEvent(event)
    }

    /**
     * Adjusts the following count only when this screen shows the signed-in user. A null count
     * counts as 0, so following 5 with follow=true becomes 6.
     */
    @Subscribe
    fun follow(wrapper: UpdateMusiciansWrapper) {
        if (App.profile?.userId == profile?.userId) {
            profile?.let {
                profile?.following = (it.following ?: 0) + if (wrapper.follow) 1 else -1
            }
            viewState?.setProfile(profile)
        }
    }

    @Subscribe
    fun updateCover(updateCover: UpdateCover) {
        viewState.updateCover(updateCover.updateCover ?: "")
    }

    @Subscribe
    fun updateAvatar(updateAvatar: UpdateAvatar) {
        viewState.updateAvatar(updateAvatar.updateAvatar ?: "")
    }

    @Subscribe
    fun updateNameAndLocation(updateName: UpdateName) {
        viewState.updateNameAndLocation(updateName.updateName, updateName.updateLocation)
    }

    /**
     * Reloads the mission from the server instead of using the event's payload.
     */
    @Subscribe
    fun updateMission(updateMission: UpdateMission) {
        getMission()
    }

    /**
     * Handles only UPDATE. It finds the first feed item with the same recordId and copies the
     * counters onto it, with nulls becoming 0 or false and reposted set from whether repostId is
     * present. It then re-sends the same list to the view.
     */
    @Subscribe
    fun updateRecord(wrapper: RecordWrapper) {
        if (wrapper.type == BusOperation.UPDATE) {
            wrapper.record?.let { newRecord ->
                feed?.let { feed ->
                    feed.firstOrNull { it.recordId == newRecord.recordId }?.let {
                        it.likeCount = newRecord.likes ?: 0
                        it.liked = newRecord.liked ?: false
                        it.repostCount = newRecord.reposts ?: 0
                        it.reposted = newRecord.repostId != null
                        it.commentCount = newRecord.comments ?: 0
                        viewState.setEvents(feed)
                    }
                }
            }
        }
    }

    /**
     * CREATE reloads the whole profile, UPDATE patches the matching FeedEventItem in place, and
     * DELETE removes the item by id.
     */
    @Subscribe
    @Throws(IOException::class)
    fun updateEvent(wrapper: EventWrapper) {
        when (wrapper.type) {
            BusOperation.CREATE -> getProfile()
            BusOperation.UPDATE -> {
                // Missing coordinates fall back to 0.0. The address is the first line of the first
                // geocoder result, or empty if there is none or the lookup fails.
                wrapper.event?.let { event ->
                    feed?.firstOrNull { it.id == wrapper.event?.eventId }?.let { item ->
                        (item as? FeedEventItem)?.let { eventFeed ->
                            val addressLine = Mapper.addressLine(location.geocoder, event.latitude, event.longitude)
                            eventFeed.titleText = event.title ?: ""
                            eventFeed.coming = resources.getPluralString(R.plurals.coming, event.joined
                                    ?: 0)
                            eventFeed.location = addressLine
                            eventFeed.lat = event.latitude ?: 0.0
                            eventFeed.lng = event.longitude ?: 0.0
                            // A null dateBegin becomes 0L before Utils.toMillis converts it and
                            // DateUtils formats it with the event date pattern.
                            eventFeed.date = DateUtils.parseDate(Date(Utils.toMillis(event.dateBegin?.toLong()
                                    ?: 0L)), DateUtils.PATTERN_EVENT_DATE)
                            eventFeed.joined = event.currentJoined ?: false
                            viewState.setEvents(feed ?: listOf())
                        }
                    }
                }
            }
            BusOperation.DELETE -> {
                wrapper.event?.let { event ->
                    feed = feed?.filter { it.id != event.eventId }
                    viewState.setEvents(feed ?: listOf())
                    // The profile's video counter is decremented here too. A null counter is
                    // treated as 1 and so becomes 0; a counter of 4 becomes 3.
                    profile?.video = (profile?.video ?: 1) - 1
                    viewState.setProfile(profile)
                }
            }
        }
    }

    /**
     * Follows the same pattern as updateEvent, but matches feed items by youtubeVideoId and
     * patches only the title and description.
     */
    @Subscribe
    fun updateVideo(videoWrapper: VideoWrapper) {
        when (videoWrapper.type) {
            BusOperation.CREATE -> getProfile()
            BusOperation.UPDATE -> {
                videoWrapper.video?.let { video ->
                    feed?.firstOrNull { it.id == videoWrapper.video?.youtubeVideoId }?.let { item ->
                        (item as? FeedVideoItem)?.let { videoFeed ->
                            videoFeed.titleText = video.title ?: ""
                            videoFeed.description = video.description ?: ""
                            viewState.setEvents(feed ?: listOf())
                        }
                    }
                }
            }
            BusOperation.DELETE -> {
                videoWrapper.video?.let { video ->
                    feed = feed?.filter { it.id != video.youtubeVideoId }
                    viewState.setEvents(feed ?: listOf())
                    // A null counter is treated as 1 and so becomes 0; otherwise it drops by one.
                    profile?.video = (profile?.video ?: 1) - 1
                    viewState.setProfile(profile)
                }
            }
        }
    }

    /**
     * Ids of the settings sheet items built in getSettingsItems.
     */
    companion object {
        const val ID_EDIT_MISSION = 1
        const val ID_DELETE_MISSION = 2
    }
}
