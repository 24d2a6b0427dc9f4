/*
 * Holds the counters and flags of one API record, which can be built in three ways: by Gson
 * through the serialized names, from a `JsonObject` through the `value` helper, or from a
 * `Parcel`. The `Parcel` constructor reads the fields in exactly the order `writeToParcel` writes
 * them. The `CREATOR` companion hands Android unparceling to that constructor. The nullable
 * numbers and the Boolean go through `writeValue` and `readValue`, so a null field stays null
 * after the round trip.
 */
package com.dravofen.streetvoice.modules.api.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class Record(
        @SerializedName("recordId") var recordId: String? = null,
        @SerializedName("objectType") var objectType: String? = null,
        @SerializedName("created") var created: Int? = null,
        @SerializedName("likes") var likes: Int? = null,
        @SerializedName("reposts") var reposts: Int? = null,
        @SerializedName("comments") var comments: Int? = null,
        @SerializedName("complaints") var complaints: Int? = null,
        @SerializedName("liked") var liked: Boolean? = null,
        @SerializedName("repostId") var repostId: String? = null
) : android.os.Parcelable {

    /**
     * Reads must mirror `writeToParcel`: two strings, five Int values, one Boolean value, then a
     * string; swapping any read would shift every later field. `as? Int` yields null where null
     * was written.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString())

    /**
     * A null object, a missing key or a JSON null leaves that field null.
     */
    constructor(json: JsonObject?) : this(
            recordId = json.value("recordId")?.asString,
            objectType = json.value("objectType")?.asString,
            created = json.value("created")?.asInt,
            likes = json.value("likes")?.asInt,
            reposts = json.value("reposts")?.asInt,
            comments = json.value("comments")?.asInt,
            complaints = json.value("complaints")?.asInt,
            liked = json.value("liked")?.asBoolean,
            repostId = json.value("repostId")?.asString)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recordId)
        parcel.writeString(objectType)
        // `writeValue` is used rather than `writeInt` so that a null count is stored as null and
        // needs no default.
        parcel.writeValue(created)
        parcel.writeValue(likes)
        parcel.writeValue(reposts)
        parcel.writeValue(comments)
        parcel.writeValue(complaints)
        parcel.writeValue(liked)
        parcel.writeString(repostId)
    }

    /**
     * Zero means the parcel carries no file descriptors, since every field is a string, number or
     * Boolean.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : android.os.Parcelable.Creator<Record> {
        override fun createFromParcel(parcel: Parcel): Record {
            return Record(parcel)
        }

        /**
         * Entries stay null until the framework fills them.
         */
        override fun newArray(size: Int): Array<Record?> {
            return arrayOfNulls(size)
        }
    }
}
