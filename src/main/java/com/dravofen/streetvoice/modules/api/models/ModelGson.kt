package com.dravofen.streetvoice.modules.api.models

import android.os.Parcel
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The element under name, or null when the object, the key or the value is missing.
 */
internal fun JsonObject?.value(name: String): JsonElement? = this?.get(name)?.takeUnless { it.isJsonNull }

/**
 * The element under name read by Gson as a T, or null where [value] finds none.
 */
internal inline fun <reified T : Any> JsonObject?.gsonValue(name: String): T? =
        Gson().fromJson(value(name), T::class.java)

/**
 * Reads a T that [writeGson] wrote as Gson JSON; a written null comes back as null.
 */
internal inline fun <reified T : Any> Parcel.readGson(): T? = Gson().fromJson(readString(), T::class.java)

/**
 * Writes item as Gson JSON, or null, for [readGson].
 */
internal fun Parcel.writeGson(item: Any?) = writeString(item?.let { Gson().toJson(it) })
