/*
 * Binds one chat list row from a ChatItem (avatar, title, time, last message and an unread badge)
 * and reports avatar taps through the ChatItemClickListener passed in.
 */
package com.dravofen.streetvoice.screens.chat.adapter.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.R
import com.dravofen.streetvoice.screens.base.ui.viewholder.BaseViewHolder
import com.dravofen.streetvoice.screens.chat.adapter.ChatItem
import com.dravofen.streetvoice.screens.chat.adapter.ChatItemClickListener

class ChatViewHolder(
    view: View, listener: ChatItemClickListener?) : BaseViewHolder<ChatItem, ChatItemClickListener>(view, listener) {
    private val imageVeiw: ImageView? = itemView.findViewById(R.id.image)
    private val name: TextView? = itemView.findViewById(R.id.title)
    private val count: TextView? = itemView.findViewById(com.dravofen.streetvoice.R.id.count)
    private val message: TextView? = itemView.findViewById(com.dravofen.streetvoice.R.id.descr)
    private val timeTv: TextView? = itemView.findViewById(com.dravofen.streetvoice.R.id.time)

    init {
        // The item is read when the tap happens, not when the listener is attached, so the id sent
        // belongs to the item bound last, and it can be null if nothing has been bound yet.
        imageVeiw?.setOnClickListener {
            listener?.profileClick(item?.id)
        }
    }

    override fun bind(item: ChatItem) {
        super.bind(item)
        loadImage(imageVeiw, item.img ?: "")
        name?.text = item.titleText
        timeTv?.text = item.time
        message?.text = item.lastMessage

        // The badge shows only for positive counts; for example, 3 displays "3". Zero hides it
        // with INVISIBLE, which keeps its space in the layout.
        if(item.unreadCount > 0) {
            count?.visibility = View.VISIBLE
            count?.text = item.unreadCount.toString()
        } else {
            count?.visibility = View.INVISIBLE
        }
    }
}
