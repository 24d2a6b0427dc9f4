/*
 * Gson model of a time slot whose start and finish arrive as raw numbers. The Date getters convert
 * them through Utils.toMillis on every read, so changing a raw field changes its Date.
 */
package com.dravofen.streetvoice.modules.api.models

import com.google.gson.annotations.SerializedName
import com.dravofen.streetvoice.common.utils.Utils
import java.util.Date

class BookingTimeSlotInfo(
        @SerializedName("id") var id: String = "",
        @SerializedName("startTime") var startTimeUnix: Long = 0,
        @SerializedName("finishTime") var finishTimeUnix: Long = 0,
        @SerializedName("isBooked") var isBooked: Boolean = false
) {
    /**
     * The times arrive in unix seconds.
     */
    val startTime: Date
        get() = Date(Utils.toMillis(startTimeUnix))

    val finishTime: Date
        get() = Date(Utils.toMillis(finishTimeUnix))
}
