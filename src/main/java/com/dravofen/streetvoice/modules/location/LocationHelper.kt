/*
 * Keeps one position in preferences and pushes each new fix to at most one listener. connect first
 * stores the newest last-known fix of the enabled providers, then subscribes to each of those
 * providers on the main looper; disconnect drops every subscription. The getters only read the
 * stored floats back, so they return the last saved position even when no subscription is live.
 * preferences is injected in init through App.component, so that component must exist before a
 * helper is built.
 */
package com.dravofen.streetvoice.modules.location

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.common.Constants
import com.dravofen.streetvoice.common.utils.Log
import com.dravofen.streetvoice.modules.preferences.PreferencesHelper
import java.util.Locale
import javax.inject.Inject

/**
 * Follows the device position through the enabled providers and saves the newest one under
 * Constants.LAT/LON, where presenters read it. Without the location permission nothing is tracked.
 */
class LocationHelper(context: Context) : LocationListener {

    @Inject
    lateinit var preferences: PreferencesHelper

    /**
     * Null where Geocoder.isPresent() is false, so every caller has to check it.
     */
    val geocoder: Geocoder? = if (Geocoder.isPresent()) Geocoder(context, Locale.getDefault()) else null

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    private var locationChangeListener: ((Double, Double) -> Unit)? = null

    init {
        App.component?.inject(this)
    }

    fun connect() {
        val manager = locationManager ?: return
        try {
            val providers = manager.getProviders(true)
            // The fix with the greatest time wins, e.g. a GPS fix from 5 min ago loses to a
            // network fix from 1 min ago; with no last-known fix nothing is stored yet.
            providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { onLocationChanged(it) }
            providers.forEach {
                // Updates are requested at least 10 s and 10 m apart and are delivered on the main
                // thread.
                manager.requestLocationUpdates(it, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            // Thrown without the location permission; the error is logged and no updates are
            // requested.
            Log.e(e)
        }
    }

    fun disconnect() {
        locationManager?.removeUpdates(this)
    }

    /**
     * Values are stored as Float, so they carry only about 7 significant digits.
     */
    fun getCurrentLatitude(): Double = preferences.getFloat(Constants.LAT).toDouble()

    fun getCurrentLongitude(): Double = preferences.getFloat(Constants.LON).toDouble()

    /**
     * The listener gets latitude and longitude of each new position.
     */
    fun setLocationChangeListener(listener: ((Double, Double) -> Unit)?) {
        locationChangeListener = listener
    }

    override fun onLocationChanged(location: Location) {
        // Narrowed to Float for storage, while the listener below still gets the full Double
        // values.
        preferences.putFloat(Constants.LAT, location.latitude.toFloat())
        preferences.putFloat(Constants.LON, location.longitude.toFloat())
        locationChangeListener?.invoke(location.latitude, location.longitude)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    companion object {
        private const val MIN_TIME_MS = 10_000L
        private const val MIN_DISTANCE_M = 10f
    }
}
