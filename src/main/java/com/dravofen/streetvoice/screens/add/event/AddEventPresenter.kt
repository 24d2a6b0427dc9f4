/*
 * Drives a screen that creates a new event or edits an existing one, holding the form state
 * between view calls. The secondary constructor turns on edit mode with a stored event;
 * onFirstViewAttach then either shows today's start and takes the device location, or copies the
 * event's fields into state, and in both cases loads the payment list to choose a description
 * text. Date, time, image and bus-delivered location callbacks change the shared fields; create()
 * reads them, derives dateEnd, encodes the image on the io scheduler, sends an add or update
 * request and posts the result on App.bus. showPreview builds an Event from the same state without
 * sending it.
 */
package com.dravofen.streetvoice.screens.add.event

import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat

import com.arellomobile.mvp.InjectViewState
import com.glidebitmappool.GlideBitmapFactory
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.BitmapUtils
import com.dravofen.streetvoice.common.utils.DateUtils
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.screens.add.bus.EventWrapper
import com.dravofen.streetvoice.screens.add.bus.UpdateCoordinationMap
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.events.bus.UpdateDetailEventWrapper
import com.dravofen.streetvoice.screens.events.bus.UpdateEventsWrapper
import com.squareup.otto.Subscribe

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.Locale

@InjectViewState
class AddEventPresenter() : BasePresenter<AddEventView>() {

    /**
     * Picked image; when its path is non-empty it is decoded and sent, and in edit mode
     * showPreview falls back to the stored image while it is null.
     */
    private var imageUri: Uri? = null
    /**
     * Coordinates sent with the event: the device location for a new event, the stored values when
     * editing, replaced by each UpdateCoordinationMap from the bus.
     */
    private var lat: Double? = null
    private var lon: Double? = null

    var title: String? = ""
    var description: String? = ""

    /**
     * Start of the event, changed in place by setDate and setAdditionalTimaForDate; dateEnd is
     * rebuilt from it plus hours and minute on each send.
     */
    private var dateBegin = Calendar.getInstance()
    private var dateEnd = Calendar.getInstance()
    /**
     * Duration of the event, default one hour, not a clock time.
     */
    private var hours: Int = 1
    private var minute: Int = 0

    private var detailEvent: Event? = null
    /**
     * True only after the secondary constructor; selects update over add in create() and the image
     * fallback in showPreview.
     */
    private var editMode = false

    /**
     * editMode is set even if the passed event is null.
     */
    constructor(detailEvent: Event?) : this() {
        this.detailEvent = detailEvent
        this.editMode = true
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (detailEvent == null) {
            defaultDateAndTime()
            lat = App.locationManager.latitude
            lon = App.locationManager.longitude
        } else {
            initFields()
        }
        // An empty payment list and a failed request both show the empty-list description; a
        // failure is also passed to setThrowable.
        val disposable = api.Payment()
                .getPaymentList(App.profile?.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    if (list.isEmpty()) {
                        viewState.setDescription(resources.getString(R.string.paypal_change_description_empty))
                    } else {
                        viewState.setDescription(resources.getString(R.string.paypal_change_description))
                    }
                }) {
                    viewState.setDescription(resources.getString(R.string.paypal_change_description_empty))
                    setThrowable(it)
                }
        addDisposable(disposable)
    }

    fun showPayment() {
        viewState.showPayment()
    }

    fun showPreview() {
        // Builds an unsaved Event for preview with no joins and the current profile as owner;
        // dateEnd is used as last stored, not recomputed from the duration.
        viewState.showPreview(Event(
                title = title,
                description = description,
                image = if (editMode) {
                    imageUri?.toString() ?: detailEvent?.image
                } else {
                    imageUri?.toString()
                },
                joined = 0,
                dateBegin = Utils.fromMillis(dateBegin.timeInMillis).toDouble(),
                dateEnd = Utils.fromMillis(dateEnd.timeInMillis).toDouble(),
                latitude = lat,
                longitude = lon,
                currentJoined = false,
                user = App.profile
        )
        )
    }

    fun isUpdate(): Boolean {
        return editMode
    }

    /**
     * An empty title stops here with an error and no request; an empty description is allowed.
     */
    fun create(title: String, description: String) {
        if (title.isNullOrEmpty()) {
            viewState.showError(resources.getString(R.string.error_empty_create_event))
        } else {
            if (editMode) {
                updateEvent(title, description)
            } else {
                createEvent(title, description)
            }
        }
    }

    private fun createEvent(title: String, description: String) {
        this.title = title
        this.description = description

        // end of the event = start date plus the chosen duration
        dateEnd = Calendar.getInstance()
        // Copies the start day, then adds the duration to hour and minute; Calendar is lenient by
        // default, so a start of 23:30 with 1 h 45 min sets hour 24 and minute 75, which rolls to
        // 01:15 the next day.
        dateEnd.set(dateBegin.get(Calendar.YEAR), dateBegin.get(Calendar.MONTH), dateBegin.get(Calendar.DAY_OF_MONTH))
        dateEnd.set(Calendar.HOUR_OF_DAY, dateBegin.get(Calendar.HOUR_OF_DAY) + hours)
        dateEnd.set(Calendar.MINUTE, dateBegin.get(Calendar.MINUTE) + minute)

        viewState.showProgress(true)

        // Decoding and Base64 encoding happen inside fromCallable, so they run on the io
        // scheduler; no image path yields an empty string, sent as an empty image, otherwise the
        // result is sent as a JPEG data URI.
        val disposable = Observable.fromCallable {
            if (imageUri?.path.isNullOrEmpty()) {
                ""
            } else {
                val path = imageUri?.path
                val bitmap = GlideBitmapFactory.decodeFile(path, 600, 600)
                BitmapUtils.getBase64(bitmap)
            }
        }
                .flatMap { img ->
                    api.Events().addEvent(Event(
                            title = title,
                            description = description,
                            image = if (img.isEmpty()) "" else "data:image/jpeg;base64," + img,
                            dateBegin = Utils.fromMillis(dateBegin.timeInMillis).toDouble(),
                            dateEnd = Utils.fromMillis(dateEnd.timeInMillis).toDouble(),
                            latitude = lat,
                            longitude = lon
                    ))

                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The second EventWrapper argument is 0 here and 1 after an update;
                    // UpdateEventsWrapper carries the returned event to other subscribers.
                    App.bus.post(EventWrapper(it, 0))
                    App.bus.post(UpdateEventsWrapper(it))
                    viewState.showProgress(false)
                    viewState.successfulAddEvent()

                    // Logs FINISH_CREATE_EVENT to Firebase Analytics with the current time and the
                    // start in PATTERN_FULL_DATE_WITH_TIME; unknown coordinates are written as the
                    // string "null".
                    val bundle = Bundle()
                    bundle.putString("current_time", DateUtils.parseDate(Date(), DateUtils.PATTERN_FULL_DATE_WITH_TIME))
                    bundle.putString("date_begin_event", DateUtils.parseDate(Date(dateBegin.timeInMillis), DateUtils.PATTERN_FULL_DATE_WITH_TIME))
                    bundle.putString("location_lon", lon.toString())
                    bundle.putString("location_lat", lat.toString())
                    App.firebaseAnalytics.logEvent("FINISH_CREATE_EVENT", bundle)
                }) { setThrowable(it) }
        addDisposable(disposable)
    }

    /**
     * Follows createEvent step by step but sends the stored event's id to updateEvent and also
     * posts UpdateDetailEventWrapper.
     */
    private fun updateEvent(title: String, description: String) {
        this.title = title
        this.description = description

        // end of the event = start date plus the chosen duration
        dateEnd = Calendar.getInstance()
        dateEnd.set(dateBegin.get(Calendar.YEAR), dateBegin.get(Calendar.MONTH), dateBegin.get(Calendar.DAY_OF_MONTH))
        dateEnd.set(Calendar.HOUR_OF_DAY, dateBegin.get(Calendar.HOUR_OF_DAY) + hours)
        dateEnd.set(Calendar.MINUTE, dateBegin.get(Calendar.MINUTE) + minute)

        viewState.showProgress(true)

        val disposable = Observable.fromCallable {
            if (imageUri?.path.isNullOrEmpty()) {
                ""
            } else {
                val path = imageUri?.path
                // As in createEvent, the image is bounded to 600x600.
                val bitmap = GlideBitmapFactory.decodeFile(path, 600, 600)
                BitmapUtils.getBase64(bitmap)
            }
        }
                .flatMap { img ->
                    val event = Event(
                            title = title,
                            description = description,
                            image = if (img.isEmpty()) "" else "data:image/jpeg;base64," + img,
                            dateBegin = Utils.fromMillis(dateBegin.timeInMillis).toDouble(),
                            dateEnd = Utils.fromMillis(dateEnd.timeInMillis).toDouble(),
                            latitude = lat,
                            longitude = lon
                    )
                    api.Events().updateEvent(detailEvent?.eventId, event)
                }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    App.bus.post(EventWrapper(it, 1))
                    App.bus.post(UpdateEventsWrapper(it))
                    App.bus.post(UpdateDetailEventWrapper(it))

                    viewState.showProgress(false)
                    viewState.successfulAddEvent()
                }) { setThrowable(it) }
        addDisposable(disposable)
    }

    private fun needImage(img: String?): String? {
        return if (img.isNullOrEmpty()) {
            null
        } else {
            "data:image/jpeg;base64," + img
        }
    }

    /**
     * dateBegin already holds the current time from its initializer, so only the display is set.
     */
    private fun defaultDateAndTime() {
        viewState.showDate(dateFormat(dateBegin))
    }

    /**
     * Stores the duration and shows it through R.string.parserTime with hours and minute as format
     * arguments.
     */
    fun setTime(hours: Int, minute: Int) {
        this.hours = hours
        this.minute = minute
        viewState.showTime(resources.getString(R.string.parserTime, hours, minute))
    }

    /**
     * Sets only the clock time, keeping the day chosen by setDate.
     */
    fun setAdditionalTimaForDate(hours: Int, minute: Int) {
        dateBegin.set(Calendar.HOUR_OF_DAY, hours)
        dateBegin.set(Calendar.MINUTE, minute)
        viewState.showDate(dateFormat(dateBegin))
    }

    /**
     * month is zero-based as in Calendar.MONTH, so 0 is January.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        dateBegin.set(Calendar.YEAR, year)
        dateBegin.set(Calendar.MONTH, month)
        dateBegin.set(Calendar.DAY_OF_MONTH, day)
        viewState.showDate(dateFormat(dateBegin))
    }

    fun setUriImage(uri: Uri) {
        imageUri = uri
        viewState?.showImage(uri.toString())
    }

    /**
     * Server timestamps pass through Utils.toMillis; the span is split into whole hours plus
     * leftover minutes, so if the helpers report 2 hours and 150 minutes, minute becomes 30.
     */
    private fun initFields() {
        title = detailEvent?.title
        description = detailEvent?.description

        dateBegin = Calendar.getInstance()
        detailEvent?.dateBegin?.let { dateBegin.timeInMillis = Utils.toMillis(it.toLong()) }
        dateEnd = Calendar.getInstance()
        detailEvent?.dateEnd?.let { dateEnd.timeInMillis = Utils.toMillis(it.toLong()) }

        hours = DateUtils.getDifferenceInHours(Date(dateBegin.timeInMillis), Date(dateEnd.timeInMillis))
        minute = DateUtils.getDifferenceInMunutes(Date(dateBegin.timeInMillis), Date(dateEnd.timeInMillis)) - hours * 60

        lat = detailEvent?.latitude
        lon = detailEvent?.longitude

        // setTime both stores the duration and shows it in the view.
        setTime(hours, minute)

        viewState.showDate(dateFormat(dateBegin))
        viewState?.showTitleAndDescription(title, description)
        viewState?.showImage(detailEvent?.image)
    }

    /**
     * Called by the bus with a new map position; the fields are written before the null check, so
     * a null coordinate also clears the stored one.
     */
    @Subscribe
    @Throws(IOException::class)
    fun updateCoordination(update: UpdateCoordinationMap) {
        lat = update.lat
        lon = update.lon

        val geocode = Geocoder(context, Locale.getDefault())
        // Local vals let Kotlin smart-cast the coordinates to non-null Double for getFromLocation.
        val lon = update.lon
        val lat = update.lat
        if (lon == null || lat == null) {
            return
        }
        // A failed lookup (getFromLocation throws IOException) counts as no match. Only the first
        // match is asked for.
        val res = try { geocode.getFromLocation(lat, lon, 1) ?: emptyList() } catch (e: Exception) { emptyList() }
        if (res.isNotEmpty()) {
            // setPlace always runs on the main looper, 300 ms after lookup. A null locality is
            // shown as an empty place.
            Handler(Looper.getMainLooper()).postDelayed({ viewState.setPlace(res.first().locality ?: "") }, 300)
        }
    }

    /**
     * hh is the 12-hour clock and a adds AM or PM, so 14:30 shows as 02:30 PM.
     */
    private fun dateFormat(date: Calendar): String {
        return DateFormat.format("MM/dd/yyyy, hh:mm a", date).toString()
    }
}
