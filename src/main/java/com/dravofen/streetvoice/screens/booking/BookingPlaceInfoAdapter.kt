/*
 * Builds every row passed to createVH from item_booking_place_info as a
 * BookingPlaceInfoViewHolder, and takes the empty-list text from a string resource.
 */
package com.dravofen.streetvoice.screens.booking

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.adapter.BaseAdapter
import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener

class BookingPlaceInfoAdapter(context: Context?) : BaseAdapter(context) {
    var listener: BaseItemClickListener? = null
    init {
        textEmpty = context?.getString(R.string.emptyBookingInfoItems)
    }

    override fun createVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = generateView(R.layout.item_booking_place_info, parent)
        // listener is read when each holder is created, so holders built before it is set keep
        // null.
        return BookingPlaceInfoViewHolder(view, listener)
    }
}
