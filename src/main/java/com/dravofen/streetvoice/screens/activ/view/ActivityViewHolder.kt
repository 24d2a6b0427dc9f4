/*
 * Shows one activity row: its text, an avatar loaded with Glide and an optional event image loaded
 * through the base class's loadImage. The click listeners are set once in init and read the
 * holder's `item` only when tapped, so a recycled holder reports whichever row it currently shows.
 * The avatar sends the item's id to onProfileClick, and the event image sends its eventId to
 * onEventClick.
 */
package com.dravofen.streetvoice.screens.activ.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.activ.interfaces.ActivClickListener
import com.dravofen.streetvoice.screens.activ.model.ActivItem
import com.dravofen.streetvoice.screens.base.ui.viewholder.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

class ActivityViewHolder(view: View, clickListener: ActivClickListener? = null) :
    BaseViewHolder<ActivItem, ActivClickListener>(view, clickListener) {

    var profileImageView: CircleImageView? = null
    var textView: TextView? = null
    var eventImageView: ImageView? = null

    init {
        profileImageView = view.findViewById(R.id.profileImage)
        textView = view.findViewById(R.id.text)
        eventImageView = view.findViewById(R.id.iconEvent)
        // A tap does nothing when `item` or its eventId is null, or when the holder was built
        // without a listener.
        eventImageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                item?.eventId?.let {
                    clickListener?.onEventClick(it)
                }
            }
        })

        profileImageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The avatar tap passes the item's own id. A null id makes the tap a no-op.
                item?.id?.let {
                    clickListener?.onProfileClick(it)
                }
            }
        })
    }

    override fun bind(item: ActivItem) {
        super.bind(item)

        textView?.text = item.text

        profileImageView?.let {
            // With no profile image, the avatar is hidden instead of being handed to Glide. A
            // recycled holder may come hidden from such a row, so an image shows it again.
            if (item.profileImage != null ) {
                it.visibility = View.VISIBLE
                Glide.with(itemView.context)
                    .load(item.profileImage)
                    .into(it)
            } else {
                it.visibility = View.GONE
            }
        }

        // This mirrors the avatar logic. Hiding the view when eventImage is null stops a recycled
        // holder from keeping the previous row's picture.
        eventImageView?.let {
            if (item.eventImage != null) {
                it.visibility = View.VISIBLE
                loadImage(it, item.eventImage!!)
            } else {
                it.visibility = View.GONE
            }
        }
    }
}
