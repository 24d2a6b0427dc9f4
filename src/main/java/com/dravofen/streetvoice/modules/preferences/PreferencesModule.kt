/*
 * Dagger module that provides one PreferencesHelper per component, backed by the private
 * "preferences" file of the given context.
 */
package com.dravofen.streetvoice.modules.preferences

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class PreferencesModule(private val context: Context) {

    @Provides
    @Singleton
    internal fun providePreferences(): PreferencesHelper =
            PreferencesHelper(context.getSharedPreferences("preferences", Context.MODE_PRIVATE))
}
