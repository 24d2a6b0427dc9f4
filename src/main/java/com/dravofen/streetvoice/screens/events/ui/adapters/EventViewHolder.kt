/*
 * Shows one event as a list row: its author, title, date, location, description, an optional image
 * and an optional "coming" line, plus like, comment, repost, share and join controls. The init
 * block finds the views once and wires the click handlers that do not change between rows. Those
 * handlers read the bound item through the base class's item property. bind fills the views from
 * an EventItem and hides controls that do not apply. Like, repost and join clicks write the new
 * state back into the item, so a later rebind shows it.
 */
package com.dravofen.streetvoice.screens.events.ui.adapters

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
import com.dravofen.streetvoice.screens.events.interfaces.EventClickListener
import com.dravofen.streetvoice.screens.events.models.EventItem
import de.hdodenhof.circleimageview.CircleImageView

class EventViewHolder(itemView: View, listener: EventClickListener? = null) : BaseViewHolder<EventItem, EventClickListener>(itemView, listener) {

    /**
     * Every view is nullable and used only through safe calls, so a layout without one of these
     * ids leaves that control inert rather than crashing.
     */
    private var avatar: CircleImageView? = null
    private var name: TextView? = null
    private var imageEvent: ImageView? = null
    private var imageEventLay: View? = null
    private var comingContainer: LinearLayout? = null
    private var description: TextView? = null
    private var date: TextView? = null
    private var location: TextView? = null
    private var coming: TextView? = null
    private var btnJoin: JoinButton? = null
    private var iconLike: ToggleButton? = null
    private var textLike: TextView? = null
    private var iconComment: ImageView? = null
    private var textComment: TextView? = null
    private var iconRepost: ToggleButton? = null
    private var textRepost: TextView? = null
    private var iconShare: ImageButton? = null

    init {
        with(itemView) {
            avatar = findViewById(R.id.avatar)
            name = findViewById(R.id.name)
            imageEvent = findViewById(R.id.imageEvent)
            imageEventLay = findViewById(R.id.imageEventLay)
            comingContainer = findViewById(R.id.comingContainer)
            description = findViewById(R.id.description)
            date = findViewById(R.id.date)
            location = findViewById(R.id.location)
            coming = findViewById(R.id.coming)
            btnJoin = findViewById(R.id.btnJoin)
            iconLike = findViewById(R.id.iconLike)
            textLike = findViewById(R.id.textLike)
            iconComment = findViewById(R.id.iconComment)
            textComment = findViewById(R.id.textComment)
            iconRepost = findViewById(R.id.iconRepost)
            textRepost = findViewById(R.id.textRepost)
            iconShare = findViewById(R.id.iconShare)

            avatar?.setOnClickListener {
                listener?.profileClick(item?.userId.orEmpty())
            }

            iconLike?.setOnClickListener {
                listener?.likeClick(item?.recordId.orEmpty(), iconLike?.isChecked ?: true)

                // The count is read back from the displayed text, which must hold an integer. By
                // the time the click listener runs, the toggle has already flipped. For example,
                // with "5" shown, checking gives 6 and unchecking gives 4. With "0" shown,
                // unchecking gives -1, which is clamped to 0 both on screen and in the item.
                val count = textLike?.text.toString().toInt() + (if (iconLike?.isChecked == false) -1 else 1)
                textLike?.text = if (count < 0) "0" else count.toString()
                // Written back to the item, with the new liked flag, so a later rebind shows the
                // adjusted count and toggle instead of the stale ones.
                item?.likeCount = if (count < 0) 0 else count
                item?.liked = iconLike?.isChecked == true
            }

            iconComment?.setOnClickListener {
                listener?.commentsClick(item?.recordId.orEmpty())
            }

            iconRepost?.setOnClickListener {
                // This mirrors the like handler, except that a missing toggle reports false here
                // instead of true.
                listener?.repostClick(item?.recordId.orEmpty(), iconRepost?.isChecked ?: false)

                val count = textRepost?.text.toString().toInt() + (if (iconRepost?.isChecked == false) -1 else 1)
                textRepost?.text = if (count < 0) "0" else count.toString()
                item?.repostCount = if (count < 0) 0 else count
                item?.reposted = iconRepost?.isChecked == true
            }

            iconShare?.setOnClickListener {
                // Nothing is sent until an item has been bound; the whole item is passed, not just
                // its recordId.
                item?.let { listener?.shareClick(it) }
            }
        }
    }

    override fun bind(item: EventItem) {
        super.bind(item)
        // Toggles and counts are reset from the item on every bind, because recycled holders still
        // show the previous row's state; negative counts display as "0".
        iconLike?.isChecked = item.liked
        textLike?.text = if (item.likeCount < 0) "0" else item.likeCount.toString()
        textComment?.text = if (item.commentCount < 0) "0" else item.commentCount.toString()
        iconRepost?.isChecked = item.reposted
        textRepost?.text = if (item.repostCount < 0) "0" else item.repostCount.toString()

        name?.text = item.titleText
        date?.text = item.date
        location?.text = item.location
        description?.text = item.description

        coming?.text = item.coming
        // The whole container is hidden when there is no "coming" text, so its label does not show
        // on its own.
        if (item.coming.isEmpty()){
            comingContainer?.visibility = View.GONE
        } else {
            comingContainer?.visibility = View.VISIBLE
        }

        // When the event belongs to the signed-in profile, the join and repost controls are
        // hidden.
        if (App.profile?.userId == item.userId) {
            btnJoin?.visibility = View.GONE
            iconRepost?.visibility =  View.GONE
            textRepost?.visibility =  View.GONE
        } else {
            iconRepost?.visibility =  View.VISIBLE
            textRepost?.visibility =  View.VISIBLE
            btnJoin?.visibility = View.VISIBLE
            btnJoin?.isChecked = item.joined
            // The listener is replaced on each bind, so it always uses the id of the item bound
            // most recently.
            btnJoin?.setOnClickListener {
                val isChecked = (it as? JoinButton)?.isChecked ?: false
                itemClickListener?.joinEventClick(item.id, isChecked)
                this.item?.joined = isChecked
            }
        }

        // The image area is collapsed for a null or empty image, so loadImage only ever gets a
        // non-empty value here.
        if (item.eventImage.isNullOrEmpty()) {
            imageEventLay?.visibility = View.GONE
        } else {
            imageEventLay?.visibility = View.VISIBLE
            loadImage(imageEvent, item.eventImage)
        }

        loadImage(avatar, item.profileImage)
    }
}
