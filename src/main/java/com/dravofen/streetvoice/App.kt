/*
 * Application subclass whose onCreate runs at process start and sets up image loading, an event
 * bus, location tracking, the dependency graph, analytics and the Facebook SDK. It exposes all of
 * these through companion fields that act as process-wide state. Other code reads the fields
 * statically. The lateinit ones throw if read before onCreate has run, and component stays null
 * until then. The profile and unread count are plain mutable fields shared by every reader, and
 * type derives the account kind from whatever profile is currently stored.
 */
package com.dravofen.streetvoice

import android.app.Application
import android.content.Context

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.facebook.drawee.backends.pipeline.Fresco
import com.glidebitmappool.GlideBitmapPool
import com.google.firebase.analytics.FirebaseAnalytics
import com.dravofen.streetvoice.common.Constants.PROFILE_TYPE_MISICIAN
import com.dravofen.streetvoice.common.utils.AndroidBus
import com.dravofen.streetvoice.common.utils.LocationTrackerManager
import com.dravofen.streetvoice.modules.AppComponent
import com.dravofen.streetvoice.modules.AppModule
import com.dravofen.streetvoice.modules.DaggerAppComponent
import com.dravofen.streetvoice.modules.api.models.Profile
import com.dravofen.streetvoice.modules.location.LocationModule
import com.dravofen.streetvoice.modules.preferences.PreferencesModule
import com.dravofen.streetvoice.modules.resources.ResourcesModule

class App : Application() {

    companion object {

        /**
         * Settable only inside App, and null until onCreate builds the graph.
         */
        var component: AppComponent? = null
            private set

        lateinit var firebaseAnalytics: FirebaseAnalytics

        var profile: Profile? = null

        var unreadMessagesCount = 0

        lateinit var bus: AndroidBus

        lateinit var locationManager: LocationTrackerManager

        /**
         * Recomputed on every read. No profile gives null. A profile whose type equals
         * PROFILE_TYPE_MISICIAN gives TYPE_MUSICIAN. Any other type, including null, gives
         * TYPE_LISTENER.
         */
        val type: TypeAccount?
            get() = if (profile != null) {
                if (profile!!.type != null && profile!!.type.contentEquals(PROFILE_TYPE_MISICIAN)) {
                    TypeAccount.TYPE_MUSICIAN
                } else {
                    TypeAccount.TYPE_LISTENER
                }
            } else {
                null
            }
    }

    override fun onCreate() {
        super.onCreate()

        Fresco.initialize(this)

        bus = AndroidBus()
        locationManager = LocationTrackerManager(this)

        component = DaggerAppComponent.builder()
            .appModule(AppModule(this))
            .preferencesModule(PreferencesModule(this))
            .resourcesModule(ResourcesModule(this))
            .locationModule(LocationModule(this))
            .build()
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        GlideBitmapPool.initialize(512 * 1024)


        FacebookSdk.sdkInitialize(applicationContext)
        // If you want to use AppEventsLogger to log events.
        AppEventsLogger.activateApp(this)
    }
}
