/*
 * Video model that Gson fills from JSON, that can be built by hand from a JsonObject, or that
 * ApiHelper makes from a YouTube lookup; it travels between Android components as a Parcelable.
 * The Parcel constructor reads seven values in exactly the order writeToParcel writes them, so
 * both must change together. The five strings go as plain parcel strings, the user as Gson JSON
 * text and the record as a nested Parcelable.
 */
package com.dravofen.streetvoice.modules.api.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class Video(
        @SerializedName("youtubeVideoId") var youtubeVideoId: String? = null,
        @SerializedName("videoId") var videoId: String? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("description") var description: String? = null,
        @SerializedName("image") var image: String? = null,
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
            parcel.readString(),
            parcel.readGson<Profile>(),
            parcel.readParcelable(Record::class.java.classLoader))

    /**
     * A null object, a missing key or a JSON null leaves that field null.
     */
    constructor(json: JsonObject?) : this(
            youtubeVideoId = json.value("youtubeVideoId")?.asString,
            videoId = json.value("videoId")?.asString,
            title = json.value("title")?.asString,
            description = json.value("description")?.asString,
            image = json.value("image")?.asString,
            user = json.gsonValue<Profile>("user"),
            record = json.gsonValue<Record>("record"))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(youtubeVideoId)
        parcel.writeString(videoId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(image)
        // A null user is written as a null string, which readGson turns back into a null profile.
        parcel.writeGson(user)
        // The record's own writeToParcel writes the nested data; null is allowed and reads back as
        // null.
        parcel.writeParcelable(record, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static creator field Android needs to
     * rebuild a Video from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            return Video(parcel)
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
