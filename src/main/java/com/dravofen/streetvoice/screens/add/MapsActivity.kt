/*
 * Lets the user pick a point, either from the place search fragment or by tapping the map. Each
 * pick clears the map, draws one azure marker, zooms to level 13 and stores the point in
 * `location`. Save posts the stored point on App.bus as an UpdateCoordinationMap and then closes.
 * Cancel closes without posting. The map first centres on locationHelper's current coordinates, so
 * onCreate must inject and connect the helper before the map is requested.
 */
package com.dravofen.streetvoice.screens.add

import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.places.Place
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment
import com.google.android.gms.location.places.ui.PlaceSelectionListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.Log
import com.dravofen.streetvoice.modules.location.LocationHelper
import com.dravofen.streetvoice.screens.add.bus.UpdateCoordinationMap
import com.dravofen.streetvoice.screens.base.ui.activity.BaseActivity
import javax.inject.Inject

class MapsActivity : BaseActivity(), OnMapReadyCallback {

    lateinit var placeAutoComplete: PlaceAutocompleteFragment

    /**
     * This stays null until onMapReady. A place chosen before that still records `location` and
     * the label, but every map call is skipped.
     */
    private var mMap: GoogleMap? = null

    /**
     * Holds the last picked point. It is null until a search result or map tap, and Save posts
     * only when it is set.
     */
    private var location: Location? = null

    @Inject lateinit var locationHelper: LocationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the locationHelper.connect() call below, because the lateinit
        // field is unset until then.
        App.component?.inject(this)
        setContentView(R.layout.activity_maps)
        locationHelper.connect()

        initClickListener()
        // The autocomplete widget is a framework fragment, so it is found through fragmentManager.
        // The map uses supportFragmentManager.
        placeAutoComplete = fragmentManager.findFragmentById(R.id.place_autocomplete)
                as PlaceAutocompleteFragment
        placeAutoComplete.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onPlaceSelected(place: Place) {
                addMarker(place)
                val description = findViewById<TextView>(R.id.descrPlace)
                description.text = place.name
            }

            override fun onError(status: Status) {
                Log.d("Maps", "An error occurred: " + status)
            }
        })
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // The starting marker goes through touchMap alone and is not recorded. If the user saves
        // without picking a point, nothing is posted.
        val latitude = locationHelper.getCurrentLatitude()
        val longitude = locationHelper.getCurrentLongitude()
        touchMap(latitude, longitude)
        mMap?.setOnMapClickListener(object: GoogleMap.OnMapClickListener {
            override fun onMapClick(point: LatLng?) {
                touchMap(point!!.latitude, point!!.longitude)
                // Note the argument order: createNewLocation takes longitude first, then latitude.
                createNewLocation(point!!.longitude, point!!.latitude)
            }
        })

    }

    fun addMarker(p: Place) {
        val options = MarkerOptions()
        // The point is recorded before drawing, so `location` is updated even while mMap is still
        // null.
        createNewLocation(p.latLng.longitude, p.latLng.latitude)
        options.position(p.latLng)
        options.title(p.name.toString())
        options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
        // Clearing first keeps exactly one marker on the map.
        mMap?.clear()
        mMap?.addMarker(options)
        mMap?.moveCamera(CameraUpdateFactory.newLatLng(p.latLng))
        // The camera jumps to the place, then animates the zoom to 13.
        mMap?.animateCamera(CameraUpdateFactory.zoomTo(13f))
    }

    private fun initClickListener() {
        val btnCancel = findViewById<TextView>(R.id.btnCancelPlaceMap)
        btnCancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        val btnSave = findViewById<TextView>(R.id.btnSavePlaceMap)
        btnSave.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Save with nothing picked only closes the screen.
                if (location != null) {
                    App.bus.post(UpdateCoordinationMap(location!!.latitude, location!!.longitude))
                }
                finish()
            }
        })
    }

    private fun touchMap(latitude: Double, longitude: Double) {
        val options = MarkerOptions()
        options.position(LatLng(latitude, longitude))
        options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
        mMap?.clear()
        mMap?.addMarker(options)
        mMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(latitude, longitude)))
        mMap?.animateCamera(CameraUpdateFactory.zoomTo(13f))

    }

    /**
     * Both callers rely on the side effect of replacing `this.location`. The provider name "gps"
     * is only a label on the Location and does not come from a real fix. For example, a tap at
     * latitude 10, longitude 20 arrives here as lng=20, lat=10.
     */
    private fun createNewLocation(lng: Double, lat: Double): Location {
        val location = Location("gps")
        location.longitude = lng
        location.latitude = lat
        this.location = location
        return location
    }
}
