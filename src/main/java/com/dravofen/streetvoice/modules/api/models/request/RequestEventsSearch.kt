package com.dravofen.streetvoice.modules.api.models.request

import com.google.gson.annotations.SerializedName

/**
 * Null fields are left out of the JSON, so each search sends only its own criteria.
 */
class RequestEventsSearch(
        @SerializedName("query") var query: String? = null,
        @SerializedName("distance") var distance: Int? = null,
        @SerializedName("lon") var lon: Double? = null,
        @SerializedName("lat") var lat: Double? = null,
        @SerializedName("userId") var userId: String? = null
)
