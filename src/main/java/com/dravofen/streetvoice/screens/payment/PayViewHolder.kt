/*
 * Shows one PaymentItem in a list row, filling the row's title text and image from the item after
 * the base class has bound it.
 */
package com.dravofen.streetvoice.screens.payment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener
import com.dravofen.streetvoice.screens.base.ui.viewholder.BaseViewHolder

class PayViewHolder(view: View, listener: BaseItemClickListener?) : BaseViewHolder<PaymentItem, BaseItemClickListener>(view, listener) {
    override fun bind(item: PaymentItem) {
        super.bind(item)

        // The safe calls mean a layout without these ids shows nothing instead of failing.
        itemView.findViewById<TextView>(R.id.textView)?.text = item.titleText
        itemView.findViewById<ImageView>(R.id.imageView)?.setImageResource(item.img)
    }
}
