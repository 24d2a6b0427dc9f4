package com.dravofen.streetvoice.common.utils

import android.os.Handler
import android.os.Looper
import com.squareup.otto.Bus

/**
 * An Otto bus that always delivers on the main thread: posts from other threads are handed to it.
 */
class AndroidBus : Bus() {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun post(event: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event)
        } else {
            mainHandler.post { super.post(event) }
        }
    }
}
