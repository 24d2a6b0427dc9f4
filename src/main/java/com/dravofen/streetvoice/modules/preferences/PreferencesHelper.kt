/*
 * Wraps one SharedPreferences store with typed put and get pairs. Each write opens its own editor
 * and calls commit(), which writes synchronously and returns whether it succeeded. Reads of a
 * missing key fall back to fixed defaults: empty string, false, 0f, empty set or -1. Objects are
 * kept as Gson JSON text through the string methods.
 */
package com.dravofen.streetvoice.modules.preferences

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PreferencesHelper(private val preferences: SharedPreferences) {

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).commit()
    fun getString(key: String) = preferences.getString(key, "") ?: ""

    fun putBool(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).commit()
    fun putFloat(key: String, value: Float) = preferences.edit().putFloat(key, value).commit()
    fun getFloat(key: String) = preferences.getFloat(key, 0f)
    fun getBool(key: String) = preferences.getBoolean(key, false)

    fun putStringSet(key: String, set: Set<String>) = preferences.edit().putStringSet(key, set).commit()
    fun getStringSet(key: String) = preferences.getStringSet(key, emptySet()) ?: emptySet()

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).commit()
    /**
     * A missing key reads as -1, so a stored -1 cannot be told apart from an absent one.
     */
    fun getInt(key: String) = preferences.getInt(key, -1)

    inline fun <reified Obj> putObject(key: String, obj: Obj) {
        // The anonymous TypeToken subclass keeps the reified generic type, so a List<Profile>
        // keeps its element type when serialized.
        val type = object : TypeToken<Obj>() {}.type
        val value = Gson().toJson(obj, type)
        this.putString(key, value)
    }

    inline fun <reified Obj> getObject(key: String): Obj {
        @Suppress("UNCHECKED_CAST")
        val type = object : TypeToken<Obj>() {}.type

        // A missing key gives an empty string, which is passed straight to Gson.
        return Gson().fromJson(getString(key), type)
    }

    /**
     * Removes every key in this store, not only those written through this helper.
     */
    fun clear() = preferences.edit().clear().commit()
}
