/*
 * Empty AppGlideModule whose annotation lets Glide's annotation processor generate the app's Glide
 * API.
 */
package com.dravofen.streetvoice

import com.bumptech.glide.annotation.GlideModule

@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule()
