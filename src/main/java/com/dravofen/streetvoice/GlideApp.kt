package com.dravofen.streetvoice

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Written by hand in place of the class Glide's annotation processor would generate; it hands on to
 * Glide's own entry point.
 */
object GlideApp {

    @JvmStatic
    fun with(view: View): RequestManager = Glide.with(view)
}
