/*
 * A map point that is both a BaseItem row and a cluster item, so the cluster manager reads its
 * position and title. It is also Parcelable, so it can travel in bundles.
 */
package com.dravofen.streetvoice.screens.base.ui.item

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * A map point drawn with its own bitmap; the title is also the row text in the location list (-5).
 */
class MapMarker(id: String, title: String, val image: Bitmap?, val lat: Double, val lon: Double)
    : BaseItem(-5, id, title), ClusterItem, Parcelable {

    /**
     * Reads in the same order writeToParcel writes: id, title, image, lat, lon; a null id or title
     * comes back as an empty string.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readParcelable(Bitmap::class.java.classLoader),
            parcel.readDouble(),
            parcel.readDouble())

    override fun getPosition(): LatLng = LatLng(lat, lon)

    /**
     * A null title gives empty marker text.
     */
    override fun getTitle(): String = titleText ?: ""

    override fun getSnippet(): String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(titleText)
        parcel.writeParcelable(image, flags)
        parcel.writeDouble(lat)
        parcel.writeDouble(lon)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MapMarker> {
        override fun createFromParcel(parcel: Parcel): MapMarker = MapMarker(parcel)

        override fun newArray(size: Int): Array<MapMarker?> = arrayOfNulls(size)
    }
}
