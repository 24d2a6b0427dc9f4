/*
 * Builds event rows for a RecyclerView on top of BaseAdapter, and sets the empty-list text from
 * the emptyEvents string when a context is given. Each row is an EventViewHolder that forwards
 * clicks to eventClickListener. getPosition finds the first event whose dateBegin, formatted with
 * PATTERN_DATE, equals a given string, and returns -1 when none matches. Each bind reports the
 * row's date as epoch milliseconds through timeListener.
 */
package com.dravofen.streetvoice.screens.events.ui.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.DateUtils
import com.dravofen.streetvoice.screens.base.ui.adapter.BaseAdapter
import com.dravofen.streetvoice.screens.events.interfaces.EventClickListener
import com.dravofen.streetvoice.screens.events.models.EventItem
import java.util.Date

class EventAdapter(context: Context?) : BaseAdapter(context) {

    var eventClickListener: EventClickListener? = null
    var timeListener: ((Long) -> Unit)? = null

    init {
        textEmpty = context?.getString(R.string.emptyEvents)
    }

    /**
     * The listener is read when the holder is created, so eventClickListener must be set before
     * rows are created; existing holders keep whatever listener they got.
     */
    override fun createVH(parent: ViewGroup, viewType: Int) = EventViewHolder(generateView(R.layout.item_event, parent), eventClickListener)

    fun getPosition(date: String): Int {
        for (i in 0 until items.size) {
            if (items[i] is EventItem) {
                val data = items[i] as EventItem
                if (DateUtils.parseDate(Date(data.dateBegin), DateUtils.PATTERN_DATE) == date) return i
            }
        }
        return -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Runs for every bound position; a row that is not an EventItem, or has no date, passes an
        // empty string to DateUtils.getDate.
        timeListener?.invoke(DateUtils.getDate((items[position] as? EventItem)?.date.orEmpty(), DateUtils.PATTERN_DATE).time)
    }
}
