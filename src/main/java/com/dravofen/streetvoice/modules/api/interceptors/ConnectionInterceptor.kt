package com.dravofen.streetvoice.modules.api.interceptors

import android.content.Context
import android.net.ConnectivityManager
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.common.exceptions.ResponseException
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

/**
 * Fails fast with code 0 (error_0) when the device has no network connection.
 */
class ConnectionInterceptor : Interceptor {

    @Inject lateinit var context: Context

    init {
        App.component?.inject(this)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Without an injected context (no App component) the check is skipped.
        val manager = if (::context.isInitialized) context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager else null
        if (manager != null && manager.activeNetworkInfo?.isConnected != true) {
            throw ResponseException(0, "No internet connection")
        }
        return chain.proceed(chain.request())
    }
}
