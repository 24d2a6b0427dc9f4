/*
 * Hosts a Google MapView, forwards the fragment's lifecycle calls to it and, once the map arrives
 * asynchronously, builds a ClusterManager with ClusterRenderer that becomes the map's camera-idle
 * and marker-click listener. Markers added before then wait in pendingMarkers and are flushed in
 * onMapReady. The map's own state is saved under MAP_STATE and handed back in onViewCreated.
 * onDestroyView drops the view, the map and the manager, so addMarker queues again until the next
 * onMapReady.
 */
package com.dravofen.streetvoice.screens.base.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import com.dravofen.streetvoice.modules.location.LocationHelper
import com.dravofen.streetvoice.screens.base.ui.ClusterRenderer
import com.dravofen.streetvoice.screens.base.ui.item.MapMarker

/**
 * A screen with a MapView whose markers are clustered. Subclasses supply the view and, for
 * showMyPosition, the location helper.
 */
abstract class BaseMapFragment : BaseFragment(), OnMapReadyCallback {

    companion object {
        private const val MAP_STATE = "map_state"
        /**
         * One zoom level serves both camera moves, in showMyPosition and in addMarker.
         */
        private const val ZOOM = 13f
    }

    var map: GoogleMap? = null
    /**
     * Non-null only between onMapReady and onDestroyView; addMarker uses it to choose between
     * queueing and adding directly.
     */
    var clusterManager: ClusterManager<MapMarker>? = null
    // Read in onMapReady, so set it before the map is ready.
    var showMyPositionOnStart = true

    private var mapView: MapView? = null
    // Markers added before the map is ready wait here.
    private val pendingMarkers = ArrayList<MapMarker>()

    abstract fun getMapView(): MapView?

    abstract fun getLocationHelper(): LocationHelper?

    open fun getMarkerClickListener(): ClusterManager.OnClusterItemClickListener<MapMarker>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView = getMapView()
        // Restores just the nested map bundle; on a first start both are null and the map starts
        // fresh. onCreate must come before getMapAsync.
        mapView?.onCreate(savedInstanceState?.getBundle(MAP_STATE))
        mapView?.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        // A null map leaves the manager unset, so markers keep queueing.
        map = googleMap ?: return
        val manager = ClusterManager<MapMarker>(requireContext(), googleMap)
        manager.renderer = ClusterRenderer(requireContext(), googleMap, manager)
        manager.setOnClusterItemClickListener(getMarkerClickListener())
        googleMap.setOnCameraIdleListener(manager)
        googleMap.setOnMarkerClickListener(manager)
        clusterManager = manager
        // Queued markers join in the order they were added, and a single cluster() call draws them
        // all.
        pendingMarkers.forEach { manager.addItem(it) }
        pendingMarkers.clear()
        manager.cluster()
        if (showMyPositionOnStart) showMyPosition(true, true)
    }

    /**
     * Shows or hides the my-location layer; moveCamera centres the map on the helper's last position.
     */
    @SuppressLint("MissingPermission")
    open fun showMyPosition(show: Boolean, moveCamera: Boolean) {
        // Before onMapReady the map is null and this does nothing, although onMapReady calls it
        // later when showMyPositionOnStart is set.
        map?.isMyLocationEnabled = show
        val location = getLocationHelper()
        if (show && moveCamera && location != null) {
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    LatLng(location.getCurrentLatitude(), location.getCurrentLongitude()), ZOOM))
        }
    }

    /**
     * A null marker is ignored; moveCamera centres the map on the marker.
     */
    fun addMarker(marker: MapMarker?, moveCamera: Boolean = false) {
        if (marker == null) return
        val manager = clusterManager
        if (manager == null) {
            pendingMarkers.add(marker)
        } else {
            manager.addItem(marker)
            manager.cluster()
        }
        // The camera move uses the marker's own position, but only once a map exists; a queued
        // marker never moves the camera later.
        if (moveCamera) map?.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.position, ZOOM))
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.let { outState.putBundle(MAP_STATE, Bundle().apply { it.onSaveInstanceState(this) }) }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onDestroyView() {
        mapView?.onDestroy()
        mapView = null
        map = null
        clusterManager = null
        super.onDestroyView()
    }
}
