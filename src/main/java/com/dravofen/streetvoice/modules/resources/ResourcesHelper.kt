package com.dravofen.streetvoice.modules.resources

import android.content.Context
import android.support.v4.content.ContextCompat
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.exceptions.ResponseException
import com.dravofen.streetvoice.common.utils.DateUtils
import java.io.File
import java.util.Calendar
import java.util.Date

class ResourcesHelper(private val context: Context) {

  fun getString(stringId: Int): String = context.getString(stringId)

  /**
   * The count is passed twice: once to pick the plural form and once as the format argument, so a
   * "%d" in the plural resource shows the number, e.g. count 3 fills "%d" with 3.
   */
  fun getPluralString(stringId: Int, count: Int): String = context.resources.getQuantityString(stringId, count, count)

  /**
   * The spread passes each argument separately; without it the whole array would become one format
   * argument.
   */
  fun getString(stringId: Int, vararg formatArgs: Any): String = context.getString(stringId, *formatArgs)

  fun getStringArray(stringId: Int): Array<String> = context.resources.getStringArray(stringId)

  fun getCacheDir(): File = context.cacheDir

  fun getColor(color: Int): Int = ContextCompat.getColor(context, color)

  /**
   * Helper method for obtaining formatted strings which reflect the difference between two dates
   * in the most suitable format possible.
   *
   * @param date1 First date of the compared pair.
   * @param date2 Second date of the compared pair; formatted in full when the difference is large.
   * @return A [String] which represents the difference between [date1] and [date2].
   */
  fun getDateDifferenceString(date1: Date, date2: Date): String {
    val type = DateUtils.getDifferenceType(date1, date2)

    // Any difference type not listed here falls through to the full date of date2.
    return when (type) {
      Calendar.DAY_OF_WEEK -> getPluralString(R.plurals.day, DateUtils.getDifferenceInDays(date1, date2))

      Calendar.YEAR -> {
        val years = DateUtils.getDifferenceInYears(date1, date2)

        // Only more than five years switches to the full date of date2; exactly five still reads
        // as a count of years.
        if (years > 5) {
          DateUtils.parseDate(date2, DateUtils.PATTERN_FULL_DATE_WITH_TIME)
        } else {
          getPluralString(R.plurals.year, years)
        }
      }

      Calendar.WEEK_OF_MONTH -> getPluralString(R.plurals.week, DateUtils.getDifferenceInWeek(date1, date2))

      Calendar.HOUR -> getPluralString(R.plurals.hour, DateUtils.getDifferenceInHours(date1, date2))

      Calendar.MONTH -> getPluralString(R.plurals.month, DateUtils.getDifferenceInMonths(date1, date2))

      Calendar.MINUTE -> getPluralString(R.plurals.minute, DateUtils.getDifferenceInMunutes(date1, date2))

      else -> DateUtils.parseDate(date2, DateUtils.PATTERN_FULL_DATE_WITH_TIME)
    }
  }

  /**
   * Helper method for obtaining formatted strings which reflect the difference between two dates
   * in the most suitable format possible. This implementation differs from [getDateDifferenceString]
   * by maintaining a shorter format.
   *
   * @param date1 First date of the compared pair.
   * @param date2 Second date of the compared pair; formatted as a date when the difference is large.
   * @return A [String] which represents the difference between [date1] and [date2].
   */
  fun getDateDifferenceShortString(date1: Date, date2: Date): String {
    val type = DateUtils.getDifferenceType(date1, date2)

    return when (type) {
      // Short forms join the number and a fixed unit string, so no plural form is chosen and 1 and
      // 3 use the same unit.
      Calendar.DAY_OF_WEEK -> "${DateUtils.getDifferenceInDays(date1, date2)} ${getString(R.string.d)}"

      Calendar.YEAR -> {
        val years = DateUtils.getDifferenceInYears(date1, date2)

        // Same cut-off as the long form: six years or more shows date2 as a plain date.
        if (years > 5) {
          DateUtils.parseDate(date2, DateUtils.PATTERN_DATE)
        } else {
          "$years ${getString(R.string.y)}"
        }
      }

      Calendar.WEEK_OF_MONTH -> "${DateUtils.getDifferenceInWeek(date1, date2)} ${getString(R.string.w)}"

      Calendar.HOUR -> "${DateUtils.getDifferenceInHours(date1, date2)} ${getString(R.string.h)}"

      Calendar.MONTH -> "${DateUtils.getDifferenceInMonths(date1, date2)} ${getString(R.string.mon)}"

      Calendar.MINUTE -> "${DateUtils.getDifferenceInMunutes(date1, date2)} ${getString(R.string.m)}"

      else -> DateUtils.parseDate(date2, DateUtils.PATTERN_DATE)
    }
  }

  /**
   * Only a ResponseException supplies its own message; every other throwable maps to the generic
   * unknown-error string.
   */
  fun getString(exception: Throwable): String =
      if (exception is ResponseException) exception.getString(context) else getString(R.string.error_unknown)
}
