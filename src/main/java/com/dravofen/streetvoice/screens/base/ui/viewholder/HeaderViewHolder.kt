/*
 * Binds a header row: the title goes to one TextView and an optional button label to another,
 * which is hidden when the item has no button text. Button taps report the bound item's id to the
 * header listener.
 */
package com.dravofen.streetvoice.screens.base.ui.viewholder

import android.view.View
import android.widget.TextView

import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.item.HeaderItem
import com.dravofen.streetvoice.screens.base.ui.listeners.HeaderClickListener

class HeaderViewHolder : BaseViewHolder<HeaderItem, HeaderClickListener> {

    var textView: TextView? = null
    var buttonTextView: TextView? = null

    constructor(view: View, clickListener: HeaderClickListener? = null)
            : super(view, clickListener) {
        textView = view.findViewById(R.id.textView)
        buttonTextView = view.findViewById(R.id.btnText)
        buttonTextView?.setOnClickListener {
            // Reads item at click time, so it reports the header bound last, or an empty string
            // before any bind.
            clickListener?.onHeaderButtonClick(item?.id ?: "")
        }
    }


    override fun bind(item: HeaderItem) {
        super.bind(item)
        textView?.text = item.titleText
        // Visibility is set in both branches because a recycled holder keeps the previous row's
        // state.
        if (item.buttonText.isNullOrEmpty()) {
            buttonTextView?.visibility = View.GONE
        } else {
            buttonTextView?.visibility = View.VISIBLE
            buttonTextView?.text = item.buttonText
        }
    }

}
