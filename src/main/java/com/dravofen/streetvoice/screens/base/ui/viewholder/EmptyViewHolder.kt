/*
 * Shows a row whose only content is the bound item's title text, with row taps handled by the base
 * holder.
 */
package com.dravofen.streetvoice.screens.base.ui.viewholder

import android.view.View
import android.widget.TextView

import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener

class EmptyViewHolder: BaseViewHolder<BaseItem, BaseItemClickListener> {
    var textView: TextView? = null

    constructor(view: View, clickListener: BaseItemClickListener? = null)
            : super(view, clickListener) {
        // The TextView is looked up once and reused on every bind, and it stays null if the layout
        // has no R.id.textView.
        textView = itemView?.findViewById(R.id.textView)
    }


    override fun bind(item: BaseItem) {
        super.bind(item)
        textView?.text = item.titleText
    }

}
