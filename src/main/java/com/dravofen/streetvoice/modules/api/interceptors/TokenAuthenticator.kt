package com.dravofen.streetvoice.modules.api.interceptors

import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.modules.api.ApiHelper
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import javax.inject.Inject

/**
 * On a 401 it authorizes again with the saved credentials and re-sends the request once with the new
 * token. The re-sent request skips the application interceptors, so the header is set here.
 */
class TokenAuthenticator : Authenticator {

    @Inject lateinit var api: ApiHelper

    override fun authenticate(route: Route?, response: Response): Request? {
        // A second 401, or one from the authorize call itself, means the credentials no longer work.
        if (response.priorResponse() != null || response.request().url().encodedPath().endsWith("/authorize")) return null
        // Injected on first use: ApiHelper is still being built when RetrofitModule creates this.
        if (!::api.isInitialized) App.component?.inject(this)
        if (!::api.isInitialized) return null
        val token = api.refreshToken() ?: return null
        return response.request().newBuilder()
                .header("Authorization", "Bearer $token")
                .build()
    }

    companion object {
        /**
         * The current access token, set by ApiHelper on every successful authorization.
         */
        @Volatile
        var TOKEN_ACCESS: String? = null
    }
}
