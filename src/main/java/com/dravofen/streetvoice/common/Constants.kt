/*
 * Shared preference keys, request field names, profile type values, request codes and sizes for
 * the rest of the app. PROFILE_TYPE_MISICIAN is the value App.type compares against.
 */
package com.dravofen.streetvoice.common

object Constants {
    const val PREFERENCES_NAME = "preferences"
    const val IS_SIGNED_KEY = "IS_SIGNED"

    const val EMAIL = "email"
    const val PASSWORD = "password"
    const val CLIENT_ID = "client_id"

    const val PROFILE_TYPE_LISTENER = "listener"
    const val PROFILE_TYPE_MISICIAN = "musician"

    const val LAT = "lat"
    const val LON = "lon"

    const val RC_GET_CAMERA_PHOTO = 413
    const val RC_HANDLE_GALLERY = 414

    const val IMAGE_PREFIX = "data:image/jpeg;base64,"

    const val MARKER_SIZE = 40

    const val YOUTUBE_KEY = "YOUR_YOUTUBE_API_KEY"
}
