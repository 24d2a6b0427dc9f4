package com.dravofen.streetvoice.modules.api.common

import java.util.concurrent.TimeUnit

object ApiConfig {
    val TIMEOUT_TIME_UNIT: TimeUnit = TimeUnit.SECONDS

    /**
     * Turns on the HTTP logging in RetrofitModule.
     */
    const val DEBUG_MODE = false

    /**
     * Java system property that overrides the API base URL (e.g. http://127.0.0.1:8080).
     */
    const val BASE_URL_PROPERTY = "streetvoice.api.url"

    /**
     * Java system property that overrides the YouTube Data API host the video info is read from.
     */
    const val YOUTUBE_URL_PROPERTY = "streetvoice.youtube.url"
}
