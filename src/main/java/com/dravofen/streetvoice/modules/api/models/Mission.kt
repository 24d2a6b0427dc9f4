/*
 * Carries a mission from JSON and lets it pass between Android components as a Parcelable. The
 * Parcel constructor reads strings in exactly the order writeToParcel writes them. Only five
 * fields cross, so sharedCount and viewsCount come back null after a round trip.
 */
package com.dravofen.streetvoice.modules.api.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Mission(
        @SerializedName("title") var title: String?,
        @SerializedName("description") var description: String?,
        @SerializedName("image") var image: String?,
        @SerializedName("missionId") var missionId: String? = null,
        @SerializedName("dateBegin") var dateBegin: String? = null,
        @SerializedName("sharedCount") var sharedCount: String? = null,
        @SerializedName("viewsCount") var viewsCount: String? = null
        ) : Parcelable {
    /**
     * Reads positionally into the first five primary-constructor parameters, so each readString
     * must line up with the matching writeString; reordering either side swaps field values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(image)
        parcel.writeString(missionId)
        parcel.writeString(dateBegin)
    }

    /**
     * Zero signals that the parcel carries no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field through which Android
     * rebuilds instances.
     */
    companion object CREATOR : Parcelable.Creator<Mission> {
        override fun createFromParcel(parcel: Parcel): Mission {
            return Mission(parcel)
        }

        override fun newArray(size: Int): Array<Mission?> {
            return arrayOfNulls(size)
        }
    }
}
