/*
 * Fills one feed row for an event post, which may be a repost, and turns its taps into
 * FeedItemClickListener calls. The listeners are set once in init and read the holder's current
 * item at click time, while bind copies a FeedEventItem into the views each time the row is used.
 * Like and repost taps also change the shown counter and the item's count right away, so the row
 * updates without waiting for a reload.
 */
package com.dravofen.streetvoice.screens.profile.view.view_holders

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.viewholder.BaseViewHolder
import com.dravofen.streetvoice.screens.common.views.JoinButton
import com.dravofen.streetvoice.screens.profile.interfaces.FeedItemClickListener
import com.dravofen.streetvoice.screens.profile.models.FeedEventItem
import de.hdodenhof.circleimageview.CircleImageView

/**
 * listener may be null; then taps only change the local counters and flags.
 */
class ProfileEventViewHolder(itemView: View, listener: FeedItemClickListener? = null) : BaseViewHolder<FeedEventItem, FeedItemClickListener>(itemView, listener) {
    private val avatar = itemView.findViewById<CircleImageView>(R.id.itemAvatar)
    private val name = itemView.findViewById<TextView>(R.id.itemName)
    private val imageEvent = itemView.findViewById<ImageView>(R.id.itemEventImage)
    private val imageEventLay = itemView.findViewById<View>(R.id.itemEventImageLay)
    private val comingContainer = itemView.findViewById<LinearLayout>(R.id.comingContainer)
    private val description = itemView.findViewById<TextView>(R.id.itemEventDescription)
    private val date = itemView.findViewById<TextView>(R.id.itemEventDate)
    private val location = itemView.findViewById<TextView>(R.id.itemEventLocation)
    private val coming = itemView.findViewById<TextView>(R.id.itemComing)
    private val btnJoin = itemView.findViewById<JoinButton>(R.id.itemButtonJoin)

    private val icRepost = itemView.findViewById<ImageView>(R.id.ic_repost)
    private val sourceName = itemView.findViewById<TextView>(R.id.itemSourceName)
    private val itemRepostDate = itemView.findViewById<TextView>(R.id.itemRepostDate)

    private val iconLike = itemView.findViewById<ToggleButton>(R.id.iconLike)
    private val textLike = itemView.findViewById<TextView>(R.id.textLike)
    private val iconComment = itemView.findViewById<ImageView>(R.id.iconComment)
    private val textComment = itemView.findViewById<TextView>(R.id.textComment)
    private val iconRepost = itemView.findViewById<ToggleButton>(R.id.iconRepost)
    private val textRepost = itemView.findViewById<TextView>(R.id.textRepost)

    private val iconShare = itemView.findViewById<ImageButton>(R.id.iconShare)

    init {
        sourceName?.setOnClickListener { listener?.profileClick(item?.repostedProfileId ?: "") }

        // By the time this runs the ToggleButton has already flipped, so isChecked is the new
        // state.
        iconLike?.setOnClickListener {
            listener?.likeClick(item?.recordId ?: "", iconLike?.isChecked ?: true)
            // The new count starts from the displayed text, not from the item. Text "5" becomes 6
            // when the toggle turns on and 4 when it turns off, and a result below zero is shown
            // and stored as 0.
            val count = textLike?.text.toString().toInt() + if (iconLike?.isChecked == false) -1 else 1
            textLike?.text = if (count < 0) "0" else count.toString()
            item?.likeCount = if (count < 0) 0 else count
        }
        iconComment?.setOnClickListener { listener?.commentsClick(item?.recordId ?: "") }
        iconRepost?.setOnClickListener {
            listener?.repostClick(item?.recordId ?: "", iconRepost?.isChecked ?: false)
            // Same counting as for likes, on the repost counter: "0" with the toggle turned off
            // gives -1, which is clamped to 0.
            val count = textRepost?.text.toString().toInt() + if (iconRepost?.isChecked == false) -1 else 1
            textRepost?.text = if (count < 0) "0" else count.toString()
            item?.repostCount = if (count < 0) 0 else count
        }
        // Passes the whole bound item, and does nothing if no item is bound yet.
        iconShare?.setOnClickListener { item?.run { listener?.shareClick(this) } }
    }

    override fun bind(feedItem: FeedEventItem) {
        super.bind(feedItem)

        iconLike?.isChecked = feedItem.liked
        textLike?.text = feedItem.likeCount.toString()
        textComment?.text = feedItem.commentCount.toString()
        textLike?.text = feedItem.likeCount.toString()
        iconRepost?.isChecked = feedItem.reposted
        textRepost?.text = feedItem.repostCount.toString()

        name?.text = feedItem.profileName
        this.date?.text = feedItem.date
        location?.text = feedItem.location
        description?.text = feedItem.titleText
        coming?.text = feedItem.coming
        // Holders are reused, so the container is set back to VISIBLE whenever coming is
        // non-empty.
        if (feedItem.coming.isEmpty()) comingContainer?.visibility = View.GONE
        else comingContainer?.visibility = View.VISIBLE

        // reposted
        if (App.profile?.userId == feedItem.repostedProfileId) {
            btnJoin?.visibility = View.GONE
            iconRepost?.visibility = View.GONE
            textRepost?.visibility = View.GONE
        } else {
            iconRepost?.visibility = View.VISIBLE
            textRepost?.visibility = View.VISIBLE
            btnJoin?.visibility = View.VISIBLE
            btnJoin?.isChecked = feedItem.joined
            // Set again on each bind, so the click reports this feedItem's id with the button's
            // checked state read at click time. It also copies that state into the bound item's
            // joined flag.
            btnJoin?.setOnClickListener {
                val isChecked = (it as? JoinButton)?.isChecked ?: false
                itemClickListener?.joinEventClick(feedItem.id, isChecked)
                item?.run { this.joined = isChecked }
            }
        }

        // The repost source line and its icon appear only when a reposter name is present.
        if (feedItem.repostedProfileName.isEmpty()) {
            sourceName?.visibility = View.GONE
            icRepost?.visibility = View.GONE
        } else {
            sourceName?.visibility = View.VISIBLE
            icRepost?.visibility = View.VISIBLE
            sourceName?.text = feedItem.repostedProfileName
        }
        // dateFrom is written even when the repost line is hidden.
        itemRepostDate?.text = feedItem.dateFrom

        // A null or empty image hides the whole image layout and skips loading.
        if (feedItem.eventImage.isNullOrEmpty()) imageEventLay?.visibility = View.GONE
        else {
            imageEventLay?.visibility = View.VISIBLE
            loadImage(imageEvent, feedItem.eventImage)
        }
        loadImage(avatar, feedItem.profileImage)
    }

}
