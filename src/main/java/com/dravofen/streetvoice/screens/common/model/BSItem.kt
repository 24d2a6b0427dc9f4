/*
 * Holds one selectable entry with an id, text, optional icon id (-1 by default) and grayed flag,
 * and makes it Parcelable.
 */
package com.dravofen.streetvoice.screens.common.model

import android.os.Parcel
import android.os.Parcelable

data class BSItem(
        var id: Int,
        var text: String,
        var iconId: Int = -1,
        var isGrayed: Boolean = false
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        writeString(text)
        writeInt(iconId)
        writeInt(if (isGrayed) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<BSItem> {
        override fun createFromParcel(parcel: Parcel) = BSItem(parcel)
        override fun newArray(size: Int) = arrayOfNulls<BSItem>(size)
    }

    /**
     * Reads fields in the same order writeToParcel writes them; the grayed flag travels as 1 or 0
     * and only 1 restores true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt() == 1
    )
}
