/*
 * Shows radar events as clustered markers on a map built on BaseMapFragment. Once the view exists,
 * it asks the presenter for the map's events. addEventMarker and showEvent are the view callbacks
 * that pass markers to the base map and open an event's detail screen. The presenter itself is the
 * cluster item click listener. Showing the user's position first goes through the presenter's
 * permission check for fine and coarse location.
 */
package com.dravofen.streetvoice.screens.radar.ui

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.gms.maps.MapView
import com.google.maps.android.clustering.ClusterManager
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.modules.location.LocationHelper
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseMapFragment
import com.dravofen.streetvoice.screens.base.ui.item.MapMarker
import com.dravofen.streetvoice.screens.radar.interfaces.RadarEventsView
import com.dravofen.streetvoice.screens.radar.presenter.RadarEventsPresenter

class RadarMapFragment : BaseMapFragment(), RadarEventsView {

    companion object {
        const val TAG = "MapFragment"

        fun instance(): RadarMapFragment {
            return RadarMapFragment()
        }
    }

    /**
     * Assigned by the binder's bind method. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: RadarEventsPresenter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_radar_map, container, false)
    }

    override fun tag(): String {
        return TAG
    }

    override fun showMyPosition(show: Boolean, moveCamera: Boolean) {
        presenter.checkPermissions(activity, arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )) {
            // The base behaviour is passed as a lambda, so it runs only when, and if,
            // checkPermissions invokes it.
            super.showMyPosition(show, moveCamera)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the base map setup happens before the presenter starts supplying
        // markers.
        presenter.getEventsForMap()
    }

    override fun getMapView(): MapView? {
        // view!! throws if this is called before onCreateView returns a view or after the view is
        // destroyed.
        return view!!.findViewById(R.id.mapView)
    }


    override fun getLocationHelper(): LocationHelper? {
        return presenter.location
    }

    override fun getMarkerClickListener(): ClusterManager.OnClusterItemClickListener<MapMarker>
        = presenter

    override fun showEvent(eventId: String) {
        (activity as? MainActivity)?.showDetailEvent(eventId, false)
    }

    override fun addEventMarker(marker: MapMarker?) {
        addMarker(marker)
    }
}
