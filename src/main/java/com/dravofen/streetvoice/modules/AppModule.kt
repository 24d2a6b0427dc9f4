/*
 * Dagger module that gives the graph, as one singleton, the Context passed to its constructor.
 */
package com.dravofen.streetvoice.modules

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val context: Context) {

    @Provides
    @Singleton
    fun provideContext(): Context = context
}
