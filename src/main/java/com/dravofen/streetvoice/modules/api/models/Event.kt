/*
 * Event model that Gson fills from JSON, that can also be built by hand from a JsonObject, and
 * that travels between Android components as a Parcelable. The parcel layout depends on position
 * alone: writeToParcel writes twelve values and the Parcel constructor reads them back in the same
 * order, so adding, removing or moving a field means changing both. The user profile crosses as
 * Gson JSON text and the record as a nested Parcelable.
 */
package com.dravofen.streetvoice.modules.api.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class Event(
        @SerializedName("eventId") var eventId: String? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("description") var description: String? = null,
        @SerializedName("image") var image: String? = null,
        @SerializedName("dateBegin") var dateBegin: Double? = null,
        @SerializedName("dateEnd") var dateEnd: Double? = null,
        @SerializedName("latitude") var latitude: Double? = null,
        @SerializedName("longitude") var longitude: Double? = null,
        @SerializedName("joined") var joined: Int? = null,
        @SerializedName("currentJoined") var currentJoined: Boolean? = null,
        @SerializedName("user") var user: Profile? = null,
        @SerializedName("record") var record: Record? = null
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes. The user travels as Gson JSON.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Double::class.java.classLoader) as? Double,
            parcel.readValue(Double::class.java.classLoader) as? Double,
            parcel.readValue(Double::class.java.classLoader) as? Double,
            parcel.readValue(Double::class.java.classLoader) as? Double,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readGson<Profile>(),
            parcel.readParcelable(Record::class.java.classLoader))

    /**
     * A null object, a missing key or a JSON null leaves that field null.
     */
    constructor(json: JsonObject?) : this(
            eventId = json.value("eventId")?.asString,
            title = json.value("title")?.asString,
            description = json.value("description")?.asString,
            image = json.value("image")?.asString,
            dateBegin = json.value("dateBegin")?.asDouble,
            dateEnd = json.value("dateEnd")?.asDouble,
            latitude = json.value("latitude")?.asDouble,
            longitude = json.value("longitude")?.asDouble,
            joined = json.value("joined")?.asInt,
            currentJoined = json.value("currentJoined")?.asBoolean,
            user = json.gsonValue<Profile>("user"),
            record = json.gsonValue<Record>("record"))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(image)
        // writeValue records the type with the value, so a null number comes back from readValue
        // as null, and the as? cast keeps it null.
        parcel.writeValue(dateBegin)
        parcel.writeValue(dateEnd)
        parcel.writeValue(latitude)
        parcel.writeValue(longitude)
        parcel.writeValue(joined)
        parcel.writeValue(currentJoined)
        // Profile is not written as a Parcelable; writeGson stores its JSON text, or a null
        // string.
        parcel.writeGson(user)
        // A null record is allowed and reads back as null.
        parcel.writeParcelable(record, flags)
    }

    /**
     * No file descriptors are carried, so 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it unparcels an Event.
     */
    companion object CREATOR : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            return Event(parcel)
        }

        /**
         * Every slot starts as null.
         */
        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }
}
