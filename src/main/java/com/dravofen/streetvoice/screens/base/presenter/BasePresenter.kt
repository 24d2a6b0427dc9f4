/*
 * Base presenter for MVP screens that bundles shared helpers, paging counters, image loading,
 * error handling and runtime permission requests. Its helpers are injected and it registers on the
 * app bus while it is being built, so both are ready before subclass code runs. Subscriptions from
 * checkPermissions or addDisposable collect in one composite. onDestroy disposes that composite
 * and unregisters from the bus.
 */
package com.dravofen.streetvoice.screens.base.presenter

import android.Manifest
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.CallSuper
import android.support.annotation.DrawableRes
import android.support.v4.app.FragmentActivity
import android.widget.ImageView
import com.arellomobile.mvp.MvpPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.common.exceptions.EmptyException
import com.dravofen.streetvoice.common.exceptions.ResponseException
import com.dravofen.streetvoice.common.exceptions.ValidationException
import com.dravofen.streetvoice.common.utils.Log
import com.dravofen.streetvoice.modules.api.ApiHelper
import com.dravofen.streetvoice.modules.location.LocationHelper
import com.dravofen.streetvoice.modules.preferences.PreferencesHelper
import com.dravofen.streetvoice.modules.resources.ResourcesHelper
import com.dravofen.streetvoice.screens.base.ui.view.BaseView
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

open class BasePresenter<View : BaseView> : MvpPresenter<View>() {

    companion object {
        const val COUNT_STEP = 100
    }

    @Inject lateinit var api: ApiHelper
    @Inject lateinit var context: Context
    @Inject lateinit var resources: ResourcesHelper
    @Inject lateinit var preferences: PreferencesHelper
    @Inject lateinit var location: LocationHelper

    private val compositeDisposable = CompositeDisposable()

    private var requestManager: RequestManager? = null

    /**
     * Page window for list requests: after two incrementCount calls skip is 200 while limit stays
     * 100, and resetCount returns both to the first page.
     */
    var limit: Int = COUNT_STEP
    var skip: Int = 0

    /**
     * Fields are injected here, before any use. If App.component is null they stay unset and
     * reading one throws. Registering on the bus is undone in onDestroy, which also disposes
     * every subscription passed to addDisposable.
     */
    init {
        App.component?.inject(this as BasePresenter<BaseView>)
        App.bus.register(this)
    }

    fun incrementCount() {
        skip += COUNT_STEP
    }

    fun resetCount() {
        skip = 0
        limit = COUNT_STEP
    }

    /**
     * A subclass that overrides this must call super, or the bus keeps a reference to the
     * presenter and its subscriptions stay alive.
     */
    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        App.bus.unregister(this)
        // Once disposed, the composite disposes anything added later at once, so a stream started
        // after destroy does not keep running.
        compositeDisposable.dispose()
    }

    fun loadImageWithGlideImagePlaceholder(
        imageView: ImageView,
        imageUrl: String, @DrawableRes imagePlaceHolder: Int, @DrawableRes errorPlaceHolder: Int
    ) {
        // The application's request manager, made on first use, so the presenter holds no activity.
        requestManager = requestManager ?: Glide.with(context)
        val request: RequestBuilder<Drawable>? = requestManager?.load(imageUrl)
        val responseOption = RequestOptions()
        responseOption.placeholder(imagePlaceHolder)
        responseOption.error(errorPlaceHolder)
        // Disk caching is off, so each load fetches the URL again unless Glide's memory cache
        // still holds it. The placeholder shows while it loads, and the error drawable shows if it
        // fails.
        responseOption.diskCacheStrategy(DiskCacheStrategy.NONE)
        request?.apply(responseOption)

        request?.into(imageView)
    }

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Works as an onError handler: it logs, hides progress, then takes the first matching branch,
     * so earlier types take precedence. A ValidationException without a message passes an empty
     * string with its field errors. Other exceptions are shown as text that ResourcesHelper builds
     * from the throwable.
     */
    val setThrowable: (Throwable) -> Unit = { throwable: Throwable ->
        Log.e(throwable)
        viewState?.showProgress(false)
        when (throwable) {
            is ValidationException          -> viewState?.showValidationError(
                throwable.message ?: "",
                throwable.errors
            )
            is EmptyException               -> viewState.showEmptyError()
            is NullPointerException         -> {
            }
            is ResponseException -> {
                // 401 logs the user out, 704 is silently ignored
                when (throwable.code) {
                    401 -> viewState?.logout()
                    704 -> {
                    }
                    else -> viewState?.showError(resources.getString(throwable))
                }
            }
            else                            -> {
                viewState?.showError(resources.getString(throwable))
            }
        }
    }

    fun checkPermissions(
        activity: FragmentActivity?,
        permissions: Array<String> = emptyArray(),
        onSuccess: (() -> Unit)? = null
    ) {
        // With a null activity nothing is requested and neither callback fires.
        activity?.let {
            val rxPermission = RxPermissions(it)
            // When no permissions are passed, the two storage and two location permissions are
            // requested together.
            val request =
                if (permissions.isEmpty()) rxPermission.request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) else rxPermission.request(*permissions)
            // RxPermissions emits true only when every requested permission is granted. So
            // onSuccess runs only when all are allowed, and showNotPermitted runs otherwise. The
            // subscription is disposed on destroy.
            addDisposable(request.subscribe { granted ->
                if (granted.not()) {
                    viewState?.showNotPermitted()
                } else onSuccess?.invoke()
            })
        }
    }

}
