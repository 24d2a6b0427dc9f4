package com.dravofen.streetvoice.modules.api.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the current access token, if there is one, as a bearer token.
 */
class AccessInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = TokenAuthenticator.TOKEN_ACCESS ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder()
                .header("Authorization", "Bearer $token")
                .build())
    }
}
