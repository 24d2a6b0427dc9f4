/*
 * Forwards debug and error messages to android.util.Log, but only when BuildConfig.DEBUG is set,
 * so release builds write nothing. The error forms without a tag use the shared TAG.
 */
package com.dravofen.streetvoice.common.utils

import com.dravofen.streetvoice.BuildConfig

/**
 * Wraps android.util.Log and writes only in debug builds.
 */
object Log {

    private const val TAG = "StreetVoice"

    fun d(tag: String, message: String) {
        if (BuildConfig.DEBUG) android.util.Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        if (BuildConfig.DEBUG) android.util.Log.e(tag, message)
    }

    fun e(message: String) = e(TAG, message)

    fun e(throwable: Throwable) {
        if (BuildConfig.DEBUG) android.util.Log.e(TAG, throwable.message, throwable)
    }
}
