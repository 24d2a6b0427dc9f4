/*
 * Builds the Retrofit stack that ApiModule consumes. Gson feeds the converter factory, the
 * converter factory goes into a builder wrapping a configured OkHttp client, and the builder gets
 * its base URL last. Every provider is singleton-scoped, so the client, its interceptors and Gson
 * are shared by all API calls.
 */
package com.dravofen.streetvoice.modules.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dravofen.streetvoice.modules.api.common.ApiConfig
import com.dravofen.streetvoice.modules.api.interceptors.AccessInterceptor
import com.dravofen.streetvoice.modules.api.interceptors.ConnectionInterceptor
import com.dravofen.streetvoice.modules.api.interceptors.EmptyConverterFactory
import com.dravofen.streetvoice.modules.api.interceptors.RequestInterceptor
import com.dravofen.streetvoice.modules.api.interceptors.ResponseInterceptor
import com.dravofen.streetvoice.modules.api.interceptors.TokenAuthenticator

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class RetrofitModule {
    @Provides
    @Singleton
    fun provideRetrofit(builder: Retrofit.Builder): Retrofit {
        // The base URL comes from a system property named by ApiConfig, read once when this
        // singleton is created, with a built-in fallback when the property is unset.
        return builder
                .baseUrl(System.getProperty(ApiConfig.BASE_URL_PROPERTY, "https://api.example:5984"))
                .build()
    }

    @Provides
    @Singleton
    fun provideRetrofitBuilder(converterFactory: Converter.Factory): Retrofit.Builder {
        // Connect times out after 60, read and write after 120, all in ApiConfig's time unit.
        val client = OkHttpClient.Builder()
                .connectTimeout(60, ApiConfig.TIMEOUT_TIME_UNIT)
                .readTimeout(120, ApiConfig.TIMEOUT_TIME_UNIT)
                .writeTimeout(120, ApiConfig.TIMEOUT_TIME_UNIT)
                .addInterceptor(HttpLoggingInterceptor().apply {
            // One logger records headers only and the other full bodies; both are silent unless
            // DEBUG_MODE is on.
            level = if (ApiConfig.DEBUG_MODE) HttpLoggingInterceptor.Level.HEADERS else HttpLoggingInterceptor.Level.NONE
        }).addInterceptor(HttpLoggingInterceptor().apply {
            level = if (ApiConfig.DEBUG_MODE) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        })
        // OkHttp runs application interceptors in the order added, so the loggers above see each
        // request before these four change it and each response after they handle it.
        client.addInterceptor(ConnectionInterceptor())
        client.addInterceptor(RequestInterceptor())
        client.addInterceptor(AccessInterceptor())
        client.addInterceptor(ResponseInterceptor())
        client.authenticator(TokenAuthenticator())

        return Retrofit.Builder()
                .client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(EmptyConverterFactory())
                .addConverterFactory(converterFactory)
    }

    @Provides
    @Singleton
    fun provideConverterFactory(gson: Gson): Converter.Factory {
        return GsonConverterFactory.create(gson)
    }

    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        // Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted names
        // or single-quoted strings.
        return GsonBuilder()
                .setLenient()
                .create()
    }
}
