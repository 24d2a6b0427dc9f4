package com.dravofen.streetvoice.screens.chat.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.screens.base.ui.adapter.BaseAdapter
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.chat.adapter.viewholders.MessageHeaderViewHolder
import com.dravofen.streetvoice.screens.chat.adapter.viewholders.MessageViewHolder
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

/**
 * Messages newest first (position 0 sits at the bottom of the reversed list). Messages of one day
 * share a sticky date header. View type 3 is an outgoing message, anything else incoming.
 */
class MessageAdapter(context: Context?) : BaseAdapter(context), StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private var clickListener: MessageItemClickListener? = null

    init {
        textEmpty = context?.getString(R.string.emptyMessages)
    }

    /**
     * Read when each row is created, so set it before the list fills.
     */
    fun setClickListener(listener: MessageItemClickListener?) {
        clickListener = listener
    }

    override fun createVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            MessageViewHolder(messageView(parent, viewType == 3), clickListener)

    fun setMessages(items: List<BaseItem>) {
        setItems(items)
    }

    /**
     * A new message goes to position 0, the bottom; one with a known id replaces the old row.
     */
    fun addMessage(item: MessageItem) {
        updateItem(item)
    }

    fun setAllViewed() {
        items.forEach { (it as? MessageItem)?.viewed = true }
        notifyDataSetChanged()
    }

    /**
     * The day of the message (its date is midnight); rows that are not messages get no header.
     */
    override fun getHeaderId(position: Int): Long = (getItem(position) as? MessageItem)?.date ?: -1L

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val padding = Utils.convertDpToPx(8, parent.context)
        val time = TextView(parent.context).apply {
            id = R.id.time
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return MessageHeaderViewHolder(time)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MessageHeaderViewHolder)?.bind(getItem(position))
    }

    private fun messageView(parent: ViewGroup, outgoing: Boolean): View {
        val context = parent.context
        val padding = Utils.convertDpToPx(8, context)
        val imageSize = Utils.convertDpToPx(32, context)
        val bubble = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { id = R.id.message })
            addView(TextView(context).apply { id = R.id.time })
        }
        return LinearLayout(context).apply {
            id = R.id.container
            gravity = if (outgoing) Gravity.END else Gravity.START
            setPadding(padding, padding / 2, padding, padding / 2)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(ImageView(context).apply { id = R.id.image }, LinearLayout.LayoutParams(imageSize, imageSize))
            addView(bubble)
        }
    }
}
