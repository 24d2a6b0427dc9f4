/*
 * Loads pages of events from the API (by user, by distance around the stored coordinates, by text
 * query, or most recent), maps them to EventItem off the main thread and hands them to the view on
 * the main thread. A page whose skip is at least COUNT_STEP is appended, and a smaller skip
 * replaces the list. listEvents mirrors that choice so that record changes arriving on the Otto
 * bus can be patched into the kept items. Click callbacks either route to the view or send join,
 * like and repost requests, and every subscription goes through addDisposable.
 */
package com.dravofen.streetvoice.screens.events.presenter

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.common.Constants
import com.dravofen.streetvoice.screens.add.bus.RecordWrapper
import com.dravofen.streetvoice.screens.base.Mapper
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.events.bus.UpdateEventsWrapper
import com.dravofen.streetvoice.screens.events.interfaces.EventClickListener
import com.dravofen.streetvoice.screens.events.interfaces.EventsView
import com.dravofen.streetvoice.screens.events.models.EventItem
import com.squareup.otto.Subscribe

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * Acts as both the EventsView presenter and the listener its items call back into.
 */
@InjectViewState
class EventsPresenter : BasePresenter<EventsView>(),
    EventClickListener {
    /**
     * Holds the items in display order so updateRecord can find one by recordId. Only keepEvents
     * fills or clears it.
     */
    private val listEvents: MutableList<EventItem> = mutableListOf()

    init {
        // Connected at construction because every mapping call below reads location.geocoder.
        location.connect()
    }

    /**
     * Defaults continue from the presenter's running skip and limit.
     */
    fun getProfileEvents(
        profileId: String?,
        skip: Int = this.skip,
        limit: Int = this.limit
    ) {
        viewState.showProgress(true)
        // flatMap replaces each raw response with the stream from Mapper.mapEvents, so geocoding
        // also runs on the io scheduler. doOnComplete calls incrementCount only on completion, not
        // on error.
        api.Events().searchEventByUserId(profileId ?: "", skip, limit).flatMap {
            Mapper.mapEvents(
                it,
                location.geocoder,
                resources
            )
        }.doOnComplete { incrementCount() }.subscribeOn(
            Schedulers.io()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // One skip test drives both the cache and the view call, so they stay in step. For
                // example, skip 0 clears and refills, while a skip of COUNT_STEP or more appends.
                keepEvents(it, skip >= COUNT_STEP)
                if (skip >= COUNT_STEP) {
                    this.viewState.addEvents(it)
                } else {
                    this.viewState.setEvents(it)
                }
                viewState.showProgress(false)
            }, setThrowable).apply { addDisposable(this) }
    }

    /**
     * Uses the same pipeline as getProfileEvents, but the area comes from the LON and LAT floats
     * in preferences, widened to Double.
     */
    fun getEvents(
        skip: Int = this.skip,
        limit: Int = this.limit
    ) {
        viewState.showProgress(true)
        api.Events().searchEventByDistance(
            50,
            preferences.getFloat(Constants.LON).toDouble(),
            preferences.getFloat(Constants.LAT).toDouble(),
            skip,
            limit
        ).flatMap {
            Mapper.mapEvents(
                it,
                location.geocoder,
                resources
            )
        }.doOnComplete { incrementCount() }.subscribeOn(
            Schedulers.io()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                keepEvents(it, skip >= COUNT_STEP)
                if (skip >= COUNT_STEP) {
                    this.viewState.addEvents(it)
                } else {
                    this.viewState.setEvents(it)
                }
                viewState.showProgress(false)
            }, setThrowable).apply { addDisposable(this) }
    }

    /**
     * skip defaults to 0 rather than the running offset, so a new query starts at the first page.
     */
    fun searchEvents(query: String, skip: Int = 0, limit: Int = this.limit) {
        viewState.showProgress(true)
        api.Events().searchEvent(query, skip, limit).flatMap {
            Mapper.mapEvents(
                it,
                location.geocoder,
                resources
            )
        }.doOnComplete { incrementCount() }.subscribeOn(
            Schedulers.io()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // append is false for every search page, which matches the unconditional setEvents
                // below.
                keepEvents(it, false)
                this.viewState.setEvents(it)
                viewState.showProgress(false)
            }, setThrowable).apply { addDisposable(this) }
    }

    /**
     * Fetches the most recent events, paged and merged like getEvents.
     */
    fun lastEvents(skip: Int = this.skip, limit: Int = this.limit) {
        viewState.showProgress(true)
        api.Events().lastEvents(skip, limit).flatMap {
            Mapper.mapEvents(
                it,
                location.geocoder,
                resources
            )
        }.doOnComplete { incrementCount() }.subscribeOn(
            Schedulers.io()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                keepEvents(it, skip >= COUNT_STEP)
                if (skip >= COUNT_STEP) {
                    this.viewState.addEvents(it)
                } else {
                    this.viewState.setEvents(it)
                }
                viewState.showProgress(false)
            }, setThrowable).apply { addDisposable(this) }
    }

    /**
     * Nothing is done on success. On failure, the opposite of join is sent back to the view.
     */
    override fun joinEventClick(eventId: String, join: Boolean) {
        api.Events().joinEvent(eventId, join)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
                // revert the join state shown in the view on failure
                setThrowable.invoke(it)
                viewState?.joinEvent(eventId, !join)
            }).apply { addDisposable(this) }
    }

    override fun profileClick(profileId: String) {
        viewState?.showProfile(profileId)
    }

    override fun onItemClick(item: BaseItem) {
        viewState?.showEvent(item.id)
    }


    /**
     * listEvents follows the shown list, for updateRecord: an appended page is added, any other
     * replaces it.
     */
    private fun keepEvents(events: List<EventItem>, append: Boolean) {
        // Clearing first keeps a replaced page from leaving stale items behind in the cache.
        if (!append) listEvents.clear()
        listEvents.addAll(events)
    }

    /**
     * Only wrapper type 1 is handled, and only the first kept item with the same recordId is
     * patched.
     */
    @Subscribe
    fun updateRecord(wrapper: RecordWrapper) {
        if (wrapper.type == 1) {
            wrapper.record?.let { record ->
                listEvents?.firstOrNull { it?.recordId == record.recordId }?.let { eventItem ->
                    eventItem.likeCount = record?.likes?.toInt() ?: 0
                    eventItem.liked = record?.liked ?: false
                    eventItem.repostCount = record?.reposts?.toInt() ?: 0
                    // A non-null repostId is read as the record being reposted.
                    eventItem.reposted = record?.repostId != null
                    eventItem.commentCount = record?.comments?.toInt() ?: 0
                    // The whole kept list is re-sent, so the view redraws from listEvents once per
                    // matching update.
                    viewState.setEvents(listEvents)
                }
            }
        }
    }

    /**
     * The two parts of the message are independent: a carried event is mapped and added, and an
     * eventId removes that event. A message may carry both, either or neither.
     */
    @Subscribe
    @Throws(IOException::class)
    fun updateEvents(update: UpdateEventsWrapper){
        update.event?.let {
            if (it.user == null) {
                // An event without a user gets App.profile before it is mapped.
                it.user = App.profile
            }
            it.currentJoined = true
            viewState?.addEvent(Mapper.mapEvent(it, location.geocoder, resources))
        }
        update.eventId?.let {
            viewState?.removeEvent(it)
        }
    }

    /**
     * Success is ignored and the view is not touched. Failures only reach setThrowable.
     */
    override fun likeClick(recordId: String, like: Boolean) {
        api.Records().like(like, recordId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({}, setThrowable)
            .apply { addDisposable(this) }
    }

    override fun repostClick(recordId: String, repost: Boolean) {
        api.Records().repost(repost, recordId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({}, setThrowable)
            .apply { addDisposable(this) }
    }

    override fun commentsClick(recordId: String) {
        viewState.showComments(recordId)
    }

    override fun shareClick(event: EventItem) {
        viewState.shareEvent(event)
    }
}
