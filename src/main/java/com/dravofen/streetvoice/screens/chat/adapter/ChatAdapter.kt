/*
 * Lists chats: sets the empty-list text at creation and builds every row from item_chat as a
 * ChatViewHolder.
 */
package com.dravofen.streetvoice.screens.chat.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.adapter.BaseAdapter
import com.dravofen.streetvoice.screens.chat.adapter.viewholders.ChatViewHolder

class ChatAdapter(context: Context?) : BaseAdapter(context) {
    var clickListener: ChatItemClickListener? = null

    init {
        setTextEmpty(context?.getString(R.string.emptyMessages))
    }

    override fun createVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // clickListener is read when each holder is created, so it must be set before rows are
        // built.
        return ChatViewHolder(generateView(R.layout.item_chat, parent), clickListener)
    }
}
