/*
 * Dagger module that provides a singleton-scoped ResourcesHelper, built from the context given to
 * the module.
 */
package com.dravofen.streetvoice.modules.resources

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ResourcesModule(private val context: Context) {

    @Provides
    @Singleton
    fun provideResourceHelper(): ResourcesHelper = ResourcesHelper(context)
}
