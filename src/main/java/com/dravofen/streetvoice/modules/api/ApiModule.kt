/*
 * Supplies one shared ApiHelper that wraps the Retrofit-generated ApiInterface implementation
 * built from RetrofitModule's client.
 */
package com.dravofen.streetvoice.modules.api

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module(includes = [
    RetrofitModule::class
])
class ApiModule {
    @Provides
    @Singleton
    fun provideApi(retrofit: Retrofit): ApiHelper {
        return ApiHelper(retrofit.create(ApiInterface::class.java))
    }
}
