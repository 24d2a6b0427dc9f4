package com.dravofen.streetvoice.common.utils

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.dravofen.streetvoice.common.Constants

/**
 * Gives the newest last known location of the enabled providers; without one (or without the
 * location permission) it falls back to the coordinates LocationHelper saved, or null.
 */
class LocationTrackerManager(private val context: Context) {

    val latitude: Double?
        get() = lastKnownLocation()?.latitude ?: saved(Constants.LAT)

    val longitude: Double?
        get() = lastKnownLocation()?.longitude ?: saved(Constants.LON)

    private fun lastKnownLocation(): Location? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
    }

    private fun saved(key: String): Double? {
        val preferences = context.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE)
        return if (preferences.contains(key)) preferences.getFloat(key, 0f).toDouble() else null
    }
}
