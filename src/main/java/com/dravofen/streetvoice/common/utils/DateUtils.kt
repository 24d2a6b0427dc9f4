package com.dravofen.streetvoice.common.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateUtils {

    const val PATTERN_DATE = "dd.MM.yyyy"
    const val PATTERN_TIME = "HH:mm"
    const val PATTERN_FULL_DATE_WITH_TIME = "dd.MM.yyyy HH:mm"
    /**
     * Starts like PATTERN_DATE, so getDate(eventDate, PATTERN_DATE) reads the day back.
     */
    const val PATTERN_EVENT_DATE = "dd.MM.yyyy, HH:mm"

    /**
     * A null date gives an empty string.
     */
    fun parseDate(date: Date?, pattern: String): String =
            if (date == null) "" else SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /**
     * Text that does not start in the pattern's form gives the current date.
     */
    fun getDate(text: String, pattern: String): Date =
            try {
                SimpleDateFormat(pattern, Locale.getDefault()).parse(text) ?: Date()
            } catch (e: ParseException) {
                Date()
            }

    /**
     * The differences below are whole units between the two dates, whichever of them is earlier.
     */
    fun getDifferenceInMunutes(date1: Date, date2: Date): Int = TimeUnit.MILLISECONDS.toMinutes(millis(date1, date2)).toInt()

    fun getDifferenceInHours(date1: Date, date2: Date): Int = TimeUnit.MILLISECONDS.toHours(millis(date1, date2)).toInt()

    fun getDifferenceInDays(date1: Date, date2: Date): Int = TimeUnit.MILLISECONDS.toDays(millis(date1, date2)).toInt()

    fun getDifferenceInWeek(date1: Date, date2: Date): Int = getDifferenceInDays(date1, date2) / 7

    fun getDifferenceInMonths(date1: Date, date2: Date): Int {
        val (from, to) = calendars(date1, date2)
        var months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH)
        // The last month counts only once its day and time are reached.
        from.add(Calendar.MONTH, months)
        if (from.after(to)) months--
        return months
    }

    fun getDifferenceInYears(date1: Date, date2: Date): Int = getDifferenceInMonths(date1, date2) / 12

    /**
     * The largest unit that fits at least once: Calendar.YEAR, MONTH, WEEK_OF_MONTH, DAY_OF_WEEK,
     * HOUR, or else MINUTE.
     */
    fun getDifferenceType(date1: Date, date2: Date): Int = when {
        getDifferenceInYears(date1, date2) > 0 -> Calendar.YEAR
        getDifferenceInMonths(date1, date2) > 0 -> Calendar.MONTH
        getDifferenceInWeek(date1, date2) > 0 -> Calendar.WEEK_OF_MONTH
        getDifferenceInDays(date1, date2) > 0 -> Calendar.DAY_OF_WEEK
        getDifferenceInHours(date1, date2) > 0 -> Calendar.HOUR
        else -> Calendar.MINUTE
    }

    private fun millis(date1: Date, date2: Date): Long = Math.abs(date2.time - date1.time)

    private fun calendars(date1: Date, date2: Date): Pair<Calendar, Calendar> {
        val from = Calendar.getInstance().apply { time = if (date1.before(date2)) date1 else date2 }
        val to = Calendar.getInstance().apply { time = if (date1.before(date2)) date2 else date1 }
        return Pair(from, to)
    }
}
