/*
 * Drives the event detail screen. It loads an event by id, or shows one passed in directly, then
 * loads its comments and the author's payment options and pushes each result to DetailEventView.
 * Like, join, repost, delete and report each call the api on the io scheduler, handle the result
 * on the main thread and register the subscription through addDisposable. When a change succeeds,
 * the presenter updates the shared detailEvent and posts it on App.bus so other screens stay in
 * step; when it fails, the error goes to setThrowable and any toggle is set back. While isPreview
 * is set, like, join, repost and showProfile do nothing.
 */
package com.dravofen.streetvoice.screens.events.presenter

import android.location.Geocoder
import android.os.Bundle
import android.text.format.DateFormat
import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.DateUtils
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.modules.api.models.Comment
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.modules.api.models.Payment
import com.dravofen.streetvoice.screens.add.bus.EventWrapper
import com.dravofen.streetvoice.screens.add.bus.RecordWrapper
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.comments.bus.UpdateCommentsWrapper
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.dravofen.streetvoice.screens.events.bus.UpdateDetailEventWrapper
import com.dravofen.streetvoice.screens.events.bus.UpdateEventsWrapper
import com.dravofen.streetvoice.screens.events.interfaces.DetailEventView
import com.squareup.otto.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class DetailEventPresenter(var eventId: String, var isPreview: Boolean) : BasePresenter<DetailEventView>() {
    /**
     * Holds the current event. It is set by the load, by the secondary constructor or by
     * updateEvent, and every action reads its ids from it.
     */
    var detailEvent: Event? = null
    /**
     * Filled by getPaymentList and read by donate; while it is null, donate does nothing.
     */
    var listPayment: List<Payment>? = null
    var listCommentsCache: MutableList<Comment>? = mutableListOf()

    /**
     * Passing "" as eventId makes getEvent take its offline branch and show this event without a
     * request; the true given to the primary constructor is then replaced by the real isPreview.
     */
    constructor(detailEvent: Event, isPreview: Boolean) : this("", true) {
        this.detailEvent = detailEvent
        this.isPreview = isPreview
    }

    companion object {
        private const val EDIT_ID = 0
        private const val DELETE_ID = 1
        private const val REVIEW_ID = 2
        /**
         * Used both as the page size of the comment request and as the size at which a returned
         * list may be incomplete.
         */
        private const val COMMENTS_LIMIT = 50
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The event is requested before the review state is set, so showReview runs while the
        // request is still pending.
        getEvent(eventId)
        viewState.showReview(isPreview)
    }

    private fun getEvent(eventId: String) {
        if (eventId.isNotEmpty()) {
            val disposable = api.Events().getEvent(eventId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // detailEvent must be set before the next two calls, because
                        // getPaymentList reads the author's userId from it.
                        detailEvent = it
                        getComments(it.record?.recordId)
                        getPaymentList()
                        // If the signed-in user wrote the event, the buttons are hidden.
                        if (detailEvent?.user?.userId == App.profile?.userId) viewState.hideButtons()
                        viewState.setFields(it)
                        viewState.setMarker(it.longitude, it.latitude)
                        viewState.showProgress(false)
                    }, { throwable ->
                        setThrowable(throwable)
                    })
            addDisposable(disposable)
        } else {
            viewState.setFields(detailEvent)
            // Without an id there is nothing to fetch, so the event given to the constructor is
            // shown as it is.
            if (detailEvent?.latitude != null) if (detailEvent?.latitude != null) viewState.setMarker(detailEvent?.longitude, detailEvent?.latitude)
            viewState.showProgress(false)
        }
    }

    fun getPaymentList() {
        val disposable = api.Payment().getPaymentList(detailEvent?.user?.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ payments: List<Payment>? ->
                    viewState.showProgress(false)
                    listPayment = payments
                    // A null list counts as -1, so the donate button appears only when at least
                    // one payment exists and the viewer is not the author.
                    if ((payments?.size ?: -1) > 0) {
                        if (App.profile?.userId != detailEvent?.user?.userId)
                            viewState.showButtonDonate(true)
                    }
                }) {
                    setThrowable(it)
                }
        addDisposable(disposable)
    }

    fun eventDate(date: Double?): String {
        // A null date becomes 0 before it is converted and formatted.
        return DateFormat.format(DateUtils.PATTERN_EVENT_DATE, Utils.toMillis(date?.toLong() ?: 0)).toString()
    }

    fun getAddress(geocoder: Geocoder, lon: Double, lat: Double): String {
        return try {
            // Geocoder takes latitude first, although this method takes lon first. An empty result
            // makes the [0] access throw, and the catch then returns "".
            val addressList = geocoder.getFromLocation(lat, lon, 1)
            addressList[0].getAddressLine(0).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun like(like: Boolean) {
        // In preview, likes are not sent.
        if (isPreview) return
        val disposable = api.Records().like(like, detailEvent?.record?.recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState?.like(like)
                    detailEvent?.record?.let {
                        // The counter moves by one only after the server accepts; a missing count
                        // starts from 0, so an unlike from 0 gives -1.
                        it.likes = (detailEvent?.record?.likes ?: 0) + if (like) 1 else -1
                    }
                    detailEvent?.record?.liked = like
                    App.bus.post(RecordWrapper(detailEvent?.record))
                }, {
                    setThrowable(it)
                    // On failure the view is set back to the state it had before the tap.
                    viewState?.like(like.not())
                })
        addDisposable(disposable)
    }

    fun join(join: Boolean) {
        if (isPreview) return
        val disposable = api.Events().joinEvent(detailEvent?.eventId ?: "", join)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The joined flag is changed only after success and is then posted so lists
                    // can update.
                    detailEvent?.currentJoined = join
                    App.bus.post(EventWrapper(detailEvent, 1))
                    viewState?.join(join)
                }, {
                    setThrowable(it)
                    viewState?.join(join.not())
                })
        addDisposable(disposable)
    }

    fun repost(repost: Boolean) {
        if (isPreview) return
        val disposable = api.Records().repost(repost, detailEvent?.record?.recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    detailEvent?.record?.let {
                        // Like the like counter, the repost counter moves by one only after the
                        // server accepts. The server answers without the repost's id, so a
                        // non-null repostId (kept, or "") marks the record as reposted.
                        it.reposts = (it.reposts ?: 0) + if (repost) 1 else -1
                        it.repostId = if (repost) it.repostId ?: "" else null
                    }
                    App.bus.post(RecordWrapper(detailEvent?.record))
                    viewState?.repost(repost)
                }, {
                    setThrowable(it)
                    viewState?.repost(repost.not())
                })
        addDisposable(disposable)
    }

    private fun getComments(recordId: String?) {
        viewState.showProgress(true)
        val disposable = api.Records().getComments(recordId, 0, COMMENTS_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // only the first three comments are shown on the detail screen
                    val list: MutableList<Comment>? = when (it?.size) {
                        // subList keeps at most the first three items. If the response is null,
                        // the else branch yields null and the block below is skipped.
                        0 -> it.subList(0,0)
                        1 -> it.subList(0,1)
                        2 -> it.subList(0,2)
                        else -> it?.subList(0,3)
                    }
                    if (it != null) {
                        // The stored comment count is the size of the returned list. A full list
                        // of 50 may stand for more, so then the record's larger count is kept.
                        detailEvent?.record?.comments = if (it.size < COMMENTS_LIMIT) it.size else maxOf(it.size, detailEvent?.record?.comments ?: 0)
                        App.bus.post(RecordWrapper(detailEvent?.record))
                        // The cache holds the same trimmed view that is shown, not the full
                        // response.
                        listCommentsCache = list
                        viewState.setComments(list.orEmpty())
                    }
                    viewState.showProgress(false)
                }, {
                    setThrowable(it)
                })
        addDisposable(disposable)
    }

    fun showCommentsScreen() {
        viewState.showCommentsScreens(detailEvent?.record?.recordId)
    }

    fun onClickSettingsDetail() {
        // The owner gets edit and delete. Anyone else, including a viewer with no profile, gets
        // only the report item.
        if (App.profile?.userId?.contentEquals(detailEvent?.user?.userId ?: "") == true) viewState.showBottomDialog(getSettingsItems(), {
            when (it) {
                EDIT_ID -> {
                    viewState.showEditMode(detailEvent)
                }
                DELETE_ID -> {
                    // Deleting asks for confirmation first; completeDeleteEvent runs only from the
                    // positive button.
                    viewState.showDialog(resources.getString(R.string.delete_event), resources.getString(R.string.delete_event_description), resources.getString(R.string.yes), resources.getString(R.string.no), {
                        completeDeleteEvent()
                    })
                }
            }
        })
        else viewState.showBottomDialog(getReviewItems(), {
            when (it) {
                REVIEW_ID -> {
                    viewState.showDialog(resources.getString(R.string.submit_report), null, resources.getString(R.string.btn_positive_preview_message), resources.getString(R.string.btn_negative_preview_message), {
                        complain()
                    })
                }
            }
        })
    }

    fun completeDeleteEvent() {
        viewState.showProgress(true)
        // An event passed in through the secondary constructor has an empty eventId; its own id is
        // used then.
        val id = detailEvent?.eventId ?: eventId
        // The request has no progress reset on error; setThrowable is left to handle that.
        val disposable = api.Events().deleteEvent(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Subscribers learn of the deletion before the screen closes with onBack.
                    App.bus.post(EventWrapper(detailEvent, 2))
                    App.bus.post(UpdateEventsWrapper(eventId = id))
                    viewState.showProgress(false)
                    viewState?.onBack()
                }, {
                    setThrowable(it)
                })
        addDisposable(disposable)
    }

    private fun getSettingsItems(): MutableList<BSItem> {
        val list: MutableList<BSItem> = mutableListOf()
        list.add(BSItem(EDIT_ID, resources.getString(R.string.edit_event)))
        list.add(BSItem(DELETE_ID, resources.getString(R.string.delete_event)))
        return list
    }

    private fun getReviewItems(): MutableList<BSItem> {
        val list: MutableList<BSItem> = mutableListOf()
        list.add(BSItem(REVIEW_ID, resources.getString(R.string.review)))
        return list
    }

    fun donate() {
        listPayment?.let {
            // With no payment nothing happens; with one payment its page opens at once; with more,
            // a sheet lists them.
            when (it.size) {
                0 -> {
                }
                1 -> {
                    viewState.openDonate(it[0].payType.link + it[0].link)
                }
                else -> {
                    var itemsDonate = listOf<BSItem>()
                    var i = 0
                    // Each item's id is its position in the list, so the index the sheet returns
                    // picks the matching payment.
                    it.forEach { payment ->
                        itemsDonate = itemsDonate.plus(BSItem(i, payment.link
                                ?: "", payment.payType.logoSmall))
                        i++
                    }
                    viewState?.showBottomDialog(itemsDonate, { index ->
                        viewState.openDonate(it[index].payType.link + it[index].link)
                        val bundle = Bundle()
                        // This analytics event is logged only for a choice made in the sheet, not
                        // for the single-payment case.
                        App.firebaseAnalytics.logEvent("FINISH_DONATE_BUTTON", bundle)
                    })
                }
            }
        }
    }

    fun showProfile(userId: String?) {
        if (isPreview) return
        viewState.showProfile(userId)
    }

    fun complain() {
        viewState?.showProgress(true)
        // The report is sent with the record's id, not the event's id.
        val disposable = api.Events().report(detailEvent?.record?.recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState?.showProgress(false)
                }, { setThrowable(it) })
        addDisposable(disposable)

    }

    @Subscribe
    fun updateComments(updateCommentsWrapper: UpdateCommentsWrapper) {
        // The list is reloaded with the wrapper's recordId, which can differ from the current
        // event's record.
        getComments(updateCommentsWrapper.recordId)
    }

    @Subscribe
    fun updateEvent(updateDetailEventWrapper: UpdateDetailEventWrapper) {
        updateDetailEventWrapper.event?.let {
            // If the incoming event has no user or record, it takes the ones already held, so
            // ownership checks and counters keep working.
            if (it.user == null) it.user = detailEvent?.user
            if (it.record == null) it.record = detailEvent?.record
        }
        // If the wrapper holds no event, detailEvent becomes null and setFields receives null.
        detailEvent = updateDetailEventWrapper.event
        viewState?.setFields(detailEvent)
    }
}
