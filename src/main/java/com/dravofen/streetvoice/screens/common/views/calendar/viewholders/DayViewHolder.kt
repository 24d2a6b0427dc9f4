/*
 * Binds a DayItem to a calendar day cell and reports taps on it. bind stores the item, writes a
 * zero-padded day number and weekday name, and colors both texts by state. The click listener set
 * up in init reads that stored item, so taps before the first bind do nothing.
 */
package com.dravofen.streetvoice.screens.common.views.calendar.viewholders

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.common.views.calendar.items.DayItem

class DayViewHolder(view: View, listener: ((selectedDate: String?, position: Int) -> Unit)? = null) : RecyclerView.ViewHolder(view) {

    private var item: DayItem? = null

    private val dayTv = itemView.findViewById<TextView>(R.id.dayTv)
    private val dayOfWeekTv = itemView.findViewById<TextView>(R.id.dTv)
    private val divider = itemView.findViewById<View>(R.id.dividerView)

    init {
        itemView?.setOnClickListener {
            // Inactive days swallow clicks; the listener gets the item's date string and the
            // holder's current adapter position.
            if (item != null && item!!.active) {
                listener?.invoke(item?.date, adapterPosition)
            }
        }
    }

    fun bind(item: DayItem) {
        this.item = item

        dayTv?.text = String.format("%02d", item.day)
        dayOfWeekTv?.text = item.dayOfWeek

        // Today takes the accent color whether active or not; other days are black when active and
        // grey when not. The divider is made invisible in every branch.
        if (item.isCurrentDate) {
            dayTv?.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
            dayOfWeekTv?.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
            divider?.visibility = View.INVISIBLE
        } else {
            if (item.active) {
                dayTv?.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBlack))
                dayOfWeekTv?.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBlack))
                divider?.visibility = View.INVISIBLE
            } else {
                dayTv?.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorGrey))
                dayOfWeekTv?.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorGrey))
                divider?.visibility = View.INVISIBLE
            }
        }
    }

}
