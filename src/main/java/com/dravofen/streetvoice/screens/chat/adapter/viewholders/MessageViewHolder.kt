/*
 * Binds one chat message row from a MessageItem (image, text and time) and wires two gestures: an
 * image tap reported to the MessageItemClickListener, and a long press on the container that
 * copies the message text to the clipboard.
 */
package com.dravofen.streetvoice.screens.chat.adapter.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.R
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.screens.base.ui.viewholder.BaseViewHolder
import com.dravofen.streetvoice.screens.chat.adapter.MessageItem
import com.dravofen.streetvoice.screens.chat.adapter.MessageItemClickListener

class MessageViewHolder(
        view: View, listener: MessageItemClickListener?) : BaseViewHolder<MessageItem, MessageItemClickListener>(view, listener) {
    private val imageVeiw: ImageView? = itemView.findViewById(R.id.image)
    private val textView: TextView? = itemView.findViewById(com.dravofen.streetvoice.R.id.message)
    private val timeTv: TextView? = itemView.findViewById(com.dravofen.streetvoice.R.id.time)
    private val container: LinearLayout? = itemView.findViewById(com.dravofen.streetvoice.R.id.container)

    init {
        imageVeiw?.setOnClickListener {
            val id = item?.id
            val img = item?.img
            // The tap is reported only when both id and image are present, so onImgClick never
            // receives a null for either.
            if(id != null && img != null) {
                itemClickListener?.onImgClick(id, img)
            }
        }
        container?.setOnLongClickListener {
            item?.let {
                it.titleText?.apply { Utils.copyToClipboard(itemView.context, this) }
            }
            // Returning false leaves the long press unconsumed after the copy.
            false
        }
    }

    override fun bind(item: MessageItem) {
        super.bind(item)
        loadImage(imageVeiw, item.img ?: "")
        textView?.text = item.titleText
        timeTv?.text = item.time
        // The selected state marks messages not yet viewed; viewed=false makes the row selected.
        itemView.isSelected = !item.viewed
    }
}
