/*
 * Gson model of a place; a field missing from the JSON stays an empty string.
 */
package com.dravofen.streetvoice.modules.api.models

import com.google.gson.annotations.SerializedName

class BookingPlaceInfo(
        @SerializedName("id") var id: String = "",
        @SerializedName("name") var name: String = "",
        @SerializedName("description") var description: String = ""
)
