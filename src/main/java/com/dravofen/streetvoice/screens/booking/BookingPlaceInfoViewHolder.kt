/*
 * Binds a booking place row: the title text fills a TextView, and tapping the image opens an alert
 * dialog with the place's name, description and an OK button. Other taps on the row go through the
 * base holder's listener.
 */
package com.dravofen.streetvoice.screens.booking

import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener
import com.dravofen.streetvoice.screens.base.ui.viewholder.BaseViewHolder

class BookingPlaceInfoViewHolder :
    BaseViewHolder<BookingPlaceInfoItem, BaseItemClickListener> {
    constructor(view: View, listener: BaseItemClickListener?)
            : super(view, listener)

    override fun bind(item: BookingPlaceInfoItem) {
        super.bind(item)

        itemView.findViewById<ImageView>(R.id.imageView)?.let {
            // The click listener is replaced on every bind, so a recycled row shows the item it
            // was bound to last.
            it.setOnClickListener {
                val builder = AlertDialog.Builder(itemView.context)
                builder.setTitle(item.name)
                builder.setMessage(item.description)
                builder.setPositiveButton(R.string.ok) { i, _ -> i.dismiss() }
                builder.show()
            }
        }
        itemView.findViewById<TextView>(R.id.textView)?.text = item.titleText
    }
}
