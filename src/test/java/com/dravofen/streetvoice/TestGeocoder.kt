package com.dravofen.streetvoice

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.IOException
import java.util.Locale

/**
 * The device's geocoding service in the tests (robolectric.properties names it for all of them; Robolectric's own
 * shadow answers only the one Geocoder a test sets up, and the app makes new ones): the places a test adds, found by
 * a part of their name or by a point near them. Each test starts with none.
 */
@Implements(Geocoder::class)
class TestGeocoder {

    companion object {
        val places = mutableListOf<Address>()

        fun place(name: String, lat: Double, lon: Double, locality: String? = null, addressLine: String? = null) =
                Address(Locale.US).apply {
                    featureName = name
                    this.locality = locality
                    latitude = lat
                    longitude = lon
                    addressLine?.let { setAddressLine(0, it) }
                }.also { places += it }

        /** Makes every lookup throw, as the device's service does offline. */
        fun goOffline() {
            places += object : Address(Locale.US) { override fun getLatitude(): Double = throw IOException("offline") }
        }

        @JvmStatic
        @Implementation
        fun isPresent() = true
    }

    @Implementation
    fun getFromLocation(lat: Double, lon: Double, max: Int): List<Address> =
            places.filter { Math.abs(it.latitude - lat) < 0.5 && Math.abs(it.longitude - lon) < 0.5 }.take(max)

    @Implementation
    fun getFromLocation(lat: Double, lon: Double, max: Int, listener: Geocoder.GeocodeListener) =
            listener.onGeocode(getFromLocation(lat, lon, max))

    @Implementation
    fun getFromLocationName(name: String, max: Int): List<Address> =
            places.filter { it.featureName?.contains(name, true) == true }.take(max)

    @Implementation
    fun getFromLocationName(name: String, max: Int, listener: Geocoder.GeocodeListener) =
            listener.onGeocode(getFromLocationName(name, max))
}
