/*
 * Shows one MapMarker on a map, with a title bar and a back button. The marker is passed in
 * arguments under the TAG key and read in onViewCreated. onMapReady then hands it to addMarker, so
 * it depends on mapMarker having been read by then; otherwise null is passed.
 */
package com.dravofen.streetvoice.screens.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.modules.location.LocationHelper
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseMapFragment
import com.dravofen.streetvoice.screens.base.ui.item.MapMarker

class MarkMapFragment : BaseMapFragment() {
    companion object {
        const val TAG = "MarkMapFragment"
        fun instance(marker: MapMarker): MarkMapFragment {
            return MarkMapFragment().apply {
                arguments = Bundle().apply {
                    // TAG doubles as the argument key. A fragment built without instance() has no
                    // marker, so its title is left unset.
                    putParcelable(TAG, marker)
                }
            }
        }
    }

    /**
     * requireView() throws if the map view is requested before the view exists or after it is
     * destroyed.
     */
    override fun getMapView(): MapView? = requireView().findViewById(R.id.mapView)

    var mapMarker: MapMarker? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set in onCreateView so the flag is already false when the base class's onViewCreated
        // runs.
        showMyPositionOnStart = false
        return inflater.inflate(R.layout.fragment_mark_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.also {
            mapMarker = it.getParcelable(TAG)
        }

        requireView().findViewById<TextView?>(R.id.title)?.also {
            it.text = mapMarker?.titleText
        }

        requireView().findViewById<LinearLayout>(R.id.btnBack)?.also {
            it.setOnClickListener {
                // fragmentManager is null once the fragment is detached, and then the click does
                // nothing.
                fragmentManager?.popBackStack()
            }
        }
    }

    override fun tag(): String = TAG

    override fun onMapReady(googleMap: GoogleMap?) {
        super.onMapReady(googleMap)
        addMarker(mapMarker, true)
        map?.uiSettings?.isMapToolbarEnabled = true
    }

    override fun getLocationHelper(): LocationHelper? {
        // No location helper is supplied, which fits with showMyPositionOnStart being turned off.
        return null
    }
}
