/*
 * Holds one calendar day's display state.
 */
package com.dravofen.streetvoice.screens.common.views.calendar.items

import com.dravofen.streetvoice.common.utils.DateUtils
import java.util.Date

data class DayItem(

        var date: String,
        var day: Int,
        var month: Int,
        var dayOfWeek: String,
        var active: Boolean,
        var selected: Boolean = false
) {
    /**
     * Set once at construction, so reassigning date won't update it; true only when date uses
     * DateUtils.PATTERN_DATE's format.
     */
    val isCurrentDate: Boolean = DateUtils.parseDate(Date(), DateUtils.PATTERN_DATE) == date
}
