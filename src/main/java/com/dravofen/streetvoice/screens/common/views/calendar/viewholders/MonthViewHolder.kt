/*
 * Shows the full month name, in the device locale, for the month that a DayItem's date falls in.
 */
package com.dravofen.streetvoice.screens.common.views.calendar.viewholders

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.DateUtils
import com.dravofen.streetvoice.screens.common.views.calendar.items.DayItem
import java.util.Calendar
import java.util.Locale

class MonthViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val monthTv = itemView.findViewById<TextView>(R.id.monthTv)

    fun bind(item: DayItem) {
        val c: Calendar = Calendar.getInstance()
        // The date string is parsed with dd.MM.yyyy, the format MonthItem gives its days; only the
        // month is read back.
        c.timeInMillis = DateUtils.getDate(item.date, "dd.MM.yyyy").time
        monthTv?.text = c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
    }
}
