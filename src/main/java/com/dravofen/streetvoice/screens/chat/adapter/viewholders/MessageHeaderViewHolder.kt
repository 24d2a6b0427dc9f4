/*
 * Shows the date heading for chat messages, formatting a MessageItem's date with
 * DateUtils.PATTERN_DATE into the time view; no click listener is attached.
 */
package com.dravofen.streetvoice.screens.chat.adapter.viewholders

import android.view.View
import android.widget.TextView
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.DateUtils
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener
import com.dravofen.streetvoice.screens.base.ui.viewholder.BaseViewHolder
import com.dravofen.streetvoice.screens.chat.adapter.MessageItem
import java.util.Date

class MessageHeaderViewHolder(view: View) : BaseViewHolder<BaseItem ,BaseItemClickListener>(view, null) {
    private val message: TextView? = itemView.findViewById(R.id.time)
    override fun bind(item: BaseItem) {
        super.bind(item)
        // Items of any other BaseItem type leave the text as it was.
        if(item is MessageItem) {
            message?.text = DateUtils.parseDate(Date(item.date), DateUtils.PATTERN_DATE)
        }
    }
}
