package com.dravofen.streetvoice.modules.api.interceptors

import com.dravofen.streetvoice.common.utils.Utils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the server the app's language ("en" or "ru").
 */
class RequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder()
                .header("Accept-Language", Utils.getApplicationLanguage())
                .build())
    }
}
