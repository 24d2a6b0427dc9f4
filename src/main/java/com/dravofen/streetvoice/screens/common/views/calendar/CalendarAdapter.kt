/*
 * Feeds a horizontal day strip with sticky month headers from a list of timestamps. Every change
 * to that list runs fillItems, which rebuilds items over whole months spanning the earliest to
 * latest timestamp padded by a week, marks days whose dd.MM.yyyy string matches a timestamp as
 * active, and refreshes the list.
 */
package com.dravofen.streetvoice.screens.common.views.calendar

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.DateUtils.parseDate
import com.dravofen.streetvoice.screens.common.views.calendar.items.DayItem
import com.dravofen.streetvoice.screens.common.views.calendar.items.MonthItem
import com.dravofen.streetvoice.screens.common.views.calendar.viewholders.DayViewHolder
import com.dravofen.streetvoice.screens.common.views.calendar.viewholders.MonthViewHolder
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import java.util.Calendar
import java.util.Date

class CalendarAdapter(context: Context?) :
    RecyclerView.Adapter<DayViewHolder>(),
    StickyRecyclerHeadersAdapter<MonthViewHolder> {

    /**
     * Captured by each DayViewHolder when it is created; changing it later only reaches holders
     * created afterwards.
     */
    var onClickListener: ((String?, Int?) -> Unit)? = null
    var items: ArrayList<DayItem> = ArrayList()
    private var dates: List<Long> = ArrayList()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    companion object {
        const val DATE_PATTERN = "dd.MM.yyyy"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            : DayViewHolder = DayViewHolder(
        inflater.inflate(
            R.layout.item_day, parent, false
        ), onClickListener
    )


    override fun onCreateHeaderViewHolder(parent: ViewGroup?)
            : MonthViewHolder = MonthViewHolder(
        inflater.inflate(
            R.layout.item_month, parent, false
        )
    )


    override fun onBindHeaderViewHolder(holder: MonthViewHolder?, position: Int) {
        holder?.bind(items[position])
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Days sharing a month index get the same header id, so they fall under one month header.
     */
    override fun getHeaderId(position: Int) = items[position].month.toLong()

    override fun getItemCount() = items.size

    /**
     * Linear scan comparing formatted day strings, so any time within that day matches; -1 means
     * the day is outside the built range.
     */
    fun getPositionByDate(date: Long): Int {
        var position = 0
        items.forEach {
            if (it.date == parseDate(Date(date), DATE_PATTERN)) return position
            position++
        }
        return -1
    }

    // The current day is always part of the shown range
    fun setDates(dates: List<Long>) {
        this.dates = dates + Date().time
        fillItems(this.dates)
    }

    fun addDates(dates: List<Long>) {
        this.dates += dates
        fillItems(this.dates)
    }

    fun addDate(date: Long) {
        this.dates += date
        fillItems(this.dates)
    }

    fun removeDate(date: Long) {
        // Removes one occurrence of this exact millisecond value; a different time on the same
        // day, or a remaining duplicate, leaves the day active.
        this.dates -= date
        fillItems(this.dates)
    }

    private fun fillItems(dates: List<Long>) {
        items.clear()
        // An empty list falls back to now for both ends, giving the two weeks around now.
        getDateRange(
            dates.min() ?: Date().time,
            dates.max() ?: Date().time
        ).forEach { items.addAll(it.days) }
        val datesStings = dates.map { parseDate(Date(it), DATE_PATTERN) }
        items.forEach {
            datesStings.forEach { date ->
                if (date == it.date) it.active = true
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Example: 28 March to 3 April pads to 21 March to 10 April, giving March from day 21 and
     * April from day 1 to day 10; 10 to 12 May gives one May item from day 3 to 19.
     */
    private fun getDateRange(dateFrom: Long, dateTo: Long): List<MonthItem> {
        val result: ArrayList<MonthItem> = ArrayList()
        val from = Calendar.getInstance()
        val to = Calendar.getInstance()
        // The range is padded by one week on each side
        val week = 7L * 24 * 60 * 60 * 1000
        from.timeInMillis = dateFrom - week
        to.timeInMillis = dateTo + week

        // Calendar.MONTH is zero-based and the year must match too, or May of two different years
        // would be merged.
        if (from[Calendar.MONTH] == to[Calendar.MONTH] && from[Calendar.YEAR] == to[Calendar.YEAR]) {
            result.add(
                MonthItem(
                    from[Calendar.MONTH],
                    from[Calendar.YEAR],
                    from[Calendar.DAY_OF_MONTH],
                    to[Calendar.DAY_OF_MONTH]
                )
            )
            return result
        }

        result.add(MonthItem(from[Calendar.MONTH], from[Calendar.YEAR], from[Calendar.DAY_OF_MONTH]))
        from.add(Calendar.MONTH, 1)
        // Ends because from advances one month per pass and starts no later than to's month.
        while (true) {
            if (from[Calendar.MONTH] == to[Calendar.MONTH] && from[Calendar.YEAR] == to[Calendar.YEAR]) {
                result.add(
                    MonthItem(
                        from[Calendar.MONTH],
                        from[Calendar.YEAR],
                        1,
                        to[Calendar.DAY_OF_MONTH]
                    )
                )
                break
            } else {
                result.add(MonthItem(from[Calendar.MONTH], from[Calendar.YEAR]))
                from.add(Calendar.MONTH, 1)
            }
        }

        return result
    }
}
