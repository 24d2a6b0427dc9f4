/*
 * Builds one month's DayItem list between two day numbers, every entry created inactive and
 * unselected. month uses Calendar's zero-based numbering, since it goes straight into
 * GregorianCalendar and Calendar.MONTH.
 */
package com.dravofen.streetvoice.screens.common.views.calendar.items

import com.dravofen.streetvoice.common.utils.DateUtils
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class MonthItem(
        var month: Int,
        var year: Int,
        fromDay: Int = 1,
        toDay: Int = 31
) {

    var days: ArrayList<DayItem> = arrayListOf()

    init {
        val calendar = GregorianCalendar(year, month, 1)
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        var from = fromDay
        var to = toDay

        // Both bounds are clamped into 1..maxDay; for February 2023 with the defaults 1..31, to
        // becomes 28.
        if (to < 1) to = 1
        else if (maxDay < to) to = maxDay

        if (from < 1) from = 1
        else if (maxDay < from) from = maxDay

        // If from still exceeds to after clamping, days stays empty.
        if (from <= to) {
            for (day in from..to) {
                // A fresh Calendar keeps the current time of day; only year, month and day are
                // overwritten before formatting.
                val c = Calendar.getInstance()
                c.set(Calendar.YEAR, year)
                c.set(Calendar.MONTH, month)
                c.set(Calendar.DAY_OF_MONTH, day)
                val date = DateUtils.parseDate(c.time, "dd.MM.yyyy")
                val name = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
                days.add(DayItem(date, day, month, name, false))
            }
        }
    }

}
