/*
 * Shows a list of BSItem rows in a RecyclerView, each with text, an optional icon and a normal or
 * grayed colour. A caller sets items and listener, and a tap on a row passes that item's id to the
 * listener. Holders are recycled, so bind sets every visual property in both branches.
 */
package com.dravofen.streetvoice.screens.common.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.common.model.BSItem

class AdapterBottomSheet(val context: Context) : RecyclerView.Adapter<AdapterBottomSheet.BSViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * Assigning a list, or null, redraws the whole list. Null shows zero rows.
     */
    var items: List<BSItem>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Receives the tapped item's id field, not its adapter position.
     */
    var listener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BSViewHolder {
        return BSViewHolder(inflater.inflate(R.layout.item_bottom_dialog, parent, false))
    }

    override fun onBindViewHolder(holder: BSViewHolder, position: Int) {
        // getItemCount keeps positions inside the list, and a null list gives zero rows, so this
        // get is not reached when items is null.
        holder.bind(items?.get(position))
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    inner class BSViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var textView : TextView? = null
        var imageView : ImageView? = null

        init {
            // Views are looked up once per holder and reused across binds.
            textView = itemView.findViewById(R.id.textTextView)
            imageView = itemView.findViewById(R.id.iconImageView)
        }

        fun bind(item: BSItem?) {
            // A null item leaves the holder's previous contents and click listener in place.
            item?.let {
                textView?.text = item.text

                // An iconId of -1 means no icon, and the image view is hidden. A recycled holder
                // shows the view again for an item with an icon.
                if (item.iconId != -1) {
                    imageView?.setImageResource(item.iconId)
                    imageView?.visibility = View.VISIBLE
                } else {
                    imageView?.visibility = View.GONE
                }

                // Grayed items still get a click listener. Only the colours change: grey text and
                // a grey SRC_IN tint on the icon, both reset for normal items.
                if (!item.isGrayed) {
                    textView?.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
                    imageView?.clearColorFilter()
                } else {
                    textView?.setTextColor(ContextCompat.getColor(context, R.color.colorGrey))
                    imageView?.setColorFilter(ContextCompat.getColor(context, R.color.colorGrey), PorterDuff.Mode.SRC_IN)
                }

                // The listener is read at click time, so a listener assigned after binding still
                // receives the tap.
                itemView.setOnClickListener {
                    listener?.invoke(item.id)
                }
            }
        }
    }
}
