/*
 * Declares the Dagger graph for the app's process-wide objects: the API wrapper, the resource,
 * preference and location helpers, and a Context, built from the five listed modules. Objects that
 * Dagger does not construct obtain their dependencies by passing themselves to one of the inject
 * methods after they exist. These include activities, presenters, the push service and the OkHttp
 * interceptors.
 */
package com.dravofen.streetvoice.modules

import android.content.Context

import com.dravofen.streetvoice.modules.api.ApiHelper
import com.dravofen.streetvoice.modules.api.ApiModule
import com.dravofen.streetvoice.modules.api.interceptors.ConnectionInterceptor
import com.dravofen.streetvoice.modules.api.interceptors.ResponseInterceptor
import com.dravofen.streetvoice.modules.api.interceptors.TokenAuthenticator
import com.dravofen.streetvoice.modules.location.LocationHelper
import com.dravofen.streetvoice.modules.location.LocationModule
import com.dravofen.streetvoice.modules.preferences.PreferencesHelper
import com.dravofen.streetvoice.modules.preferences.PreferencesModule
import com.dravofen.streetvoice.modules.push.AppFirebaseMessageService
import com.dravofen.streetvoice.modules.resources.ResourcesHelper
import com.dravofen.streetvoice.modules.resources.ResourcesModule
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.SplashActivity
import com.dravofen.streetvoice.screens.add.MapsActivity
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.base.ui.view.BaseView
import com.dravofen.streetvoice.screens.chat.presenters.MessagesPresenter

import dagger.Component

import javax.inject.Singleton

/**
 * Singleton-scoped bindings, such as the ApiHelper from ApiModule, are created once per component
 * instance and shared by every caller.
 */
@Singleton
@Component(modules = [
    ApiModule::class,
    ResourcesModule::class,
    PreferencesModule::class,
    AppModule::class,
    LocationModule::class,
])
interface AppComponent {
    /**
     * Reading these properties returns the bound instance, so code without field injection can
     * pull a dependency straight from the component.
     */
    var api: ApiHelper
    var resources: ResourcesHelper
    var preferences: PreferencesHelper
    var context: Context
    var location: LocationHelper

    fun inject(interceptor: ConnectionInterceptor)
    fun inject(interceptor: ResponseInterceptor)
    fun inject(authenticator: TokenAuthenticator)
    fun inject(locationHelper: LocationHelper)
    
    fun inject(pushService: AppFirebaseMessageService)

    fun inject(activity: MainActivity)

    fun inject(activity: SplashActivity)

    fun inject(activity: MapsActivity)

    fun inject(presenter: BasePresenter<BaseView>)

    fun inject(presenter: MessagesPresenter)
}
