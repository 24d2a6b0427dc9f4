/*
 * Loads events near the saved location and turns each one into a map marker for the radar view. It
 * also opens event details when a cluster item is clicked. At construction the location connection
 * starts. getEventsForMap then shows progress and runs the distance search off the main thread. It
 * maps every returned event to a MapMarker in its own background task and hands the result to
 * viewState.addEventMarker on the main thread. location, api, preferences, skip, limit and
 * setThrowable are inherited from BasePresenter.
 */
package com.dravofen.streetvoice.screens.radar.presenter

import com.arellomobile.mvp.InjectViewState
import com.google.maps.android.clustering.ClusterManager
import com.dravofen.streetvoice.common.Constants
import com.dravofen.streetvoice.common.utils.Log
import com.dravofen.streetvoice.screens.base.Mapper
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.base.ui.item.MapMarker
import com.dravofen.streetvoice.screens.radar.interfaces.RadarEventsView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

@InjectViewState
class RadarEventsPresenter : BasePresenter<RadarEventsView>(), ClusterManager.OnClusterItemClickListener<MapMarker> {

    init {
        // Runs once per presenter instance, and RadarFragment also calls connect again in every
        // onResume.
        location.connect()
    }

    /**
     * withDot goes unchanged into every Mapper.mapEventsMarker call; RadarFragment passes false.
     * The progress indicator is switched off here only in the success callback.
     */
    fun getEventsForMap(withDot: Boolean = true) {
        viewState.showProgress(true)
        val disposable = CompositeDisposable()
        // Disposed with the presenter, together with the marker subscriptions added to it below.
        addDisposable(disposable)
        // The search radius is 1500 and longitude comes before latitude. Both are read as Float
        // from preferences and widened to Double, and paging uses the inherited skip and limit.
        disposable.add(api.Events().searchEventByDistance(
                1500, preferences.getFloat(Constants.LON).toDouble(), preferences.getFloat(Constants.LAT).toDouble(), skip, limit
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ list ->
                    viewState.showProgress(false)

                    // map each event to a marker off the main thread, then hand it to the view
                    for (item in list) {
                        // Each event gets its own subscription on the io scheduler, so markers may
                        // reach the view in a different order than the list. A mapping failure
                        // only logs and skips that one marker.
                        disposable.add(Observable.fromCallable {
                            Mapper.mapEventsMarker(item, context, withDot)
                        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    viewState.addEventMarker(it)
                                }, { Log.e(it) }))
                    }
                }, setThrowable))
    }

    /**
     * Returns true, consuming the click, only when both item and its id are non-null. Otherwise it
     * returns false and does nothing.
     */
    override fun onClusterItemClick(item: MapMarker?): Boolean {
        with(item) {
            val id = this?.id
            if (id != null) {
                viewState?.showEvent(id)
                return true
            }
            return false
        }
    }

}
