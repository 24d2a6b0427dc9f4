/*
 * Dagger module that gives out one LocationHelper per component, built with the context passed to
 * the module.
 */
package com.dravofen.streetvoice.modules.location

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class LocationModule(private val context: Context) {

    @Provides
    @Singleton
    fun provideLocation(): LocationHelper = LocationHelper(context)
}
