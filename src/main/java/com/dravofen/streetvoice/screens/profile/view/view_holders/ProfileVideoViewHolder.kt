/*
 * Binds one FeedVideoItem onto a feed row and forwards taps to an optional FeedItemClickListener.
 * The views are looked up once in init. bind then fills counts, toggle states, texts and
 * visibility from the item and loads the video thumbnail and avatar. The click handlers are
 * registered in init and read the base class's item property at click time, so they act on
 * whichever item was bound last. The like and repost handlers notify the listener, change the
 * shown count by one and write it back into the item, so a later bind of the same item shows the
 * same number.
 */
package com.dravofen.streetvoice.screens.profile.view.view_holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.viewholder.BaseViewHolder
import com.dravofen.streetvoice.screens.profile.interfaces.FeedItemClickListener
import com.dravofen.streetvoice.screens.profile.models.FeedVideoItem
import de.hdodenhof.circleimageview.CircleImageView

class ProfileVideoViewHolder(itemView: View, listener: FeedItemClickListener? = null) :
        BaseViewHolder<FeedVideoItem, FeedItemClickListener>(itemView, listener) {
    private var image: ImageView? = null
    private var title: TextView? = null
    private var description: TextView? = null
    private var avatar: CircleImageView? = null
    private var name: TextView? = null
    private var icRepost: ImageView? = null
    private var sourceName: TextView? = null
    private var itemRepostDate: TextView? = null

    private var iconLike: ToggleButton? = null
    private var textLike: TextView? = null

    private var iconComment: ImageView? = null
    private var textComment: TextView? = null

    private var iconRepost: ToggleButton? = null
    private var textRepost: TextView? = null

    init {
        image = itemView.findViewById(R.id.videoIv)
        title = itemView.findViewById(R.id.titleTv)
        description = itemView.findViewById(R.id.descriptionTv)
        avatar = itemView.findViewById(R.id.profileImage)
        name = itemView.findViewById(R.id.profileName)
        icRepost = itemView.findViewById(R.id.ic_repost)
        sourceName = itemView.findViewById(R.id.itemSourceName)
        itemRepostDate = itemView.findViewById(R.id.itemRepostDate)

        iconLike = itemView.findViewById(R.id.iconLike)
        textLike = itemView.findViewById(R.id.textLike)

        iconComment = itemView.findViewById(R.id.iconComment)
        textComment = itemView.findViewById(R.id.textComment)

        iconRepost = itemView.findViewById(R.id.iconRepost)
        textRepost = itemView.findViewById(R.id.textRepost)

        sourceName?.setOnClickListener {
            // Taps on the repost source name open the reposted profile; an empty id is sent when
            // no item is bound.
            listener?.profileClick(item?.repostedProfileId ?: "")
        }

        // A ToggleButton flips isChecked before its click listener runs, so isChecked here is
        // already the new state.
        iconLike?.setOnClickListener {
            listener?.likeClick(item?.recordId ?: "", iconLike?.isChecked ?: true)
            // The count is read back from the label, not the item: with "5" shown, checking gives
            // 6 and unchecking gives 4; unchecking from "0" gives -1, which is clamped to 0 below.
            var count = textLike?.text.toString().toInt()
            if (iconLike?.isChecked == false) count-- else count++
            textLike?.text = if (count < 0) "0" else count.toString()
            // Storing the count in the item keeps the change when the row is rebound after
            // scrolling.
            item?.likeCount = if (count < 0) 0 else count
        }
        iconComment?.setOnClickListener {
            listener?.commentsClick(item?.recordId ?: "")
        }

        iconRepost?.setOnClickListener {
            listener?.repostClick(item?.recordId ?: "", iconRepost?.isChecked ?: false)
            // Same as the like count: "2" becomes 3 on repost and 1 on undo, never below 0.
            var count = textRepost?.text.toString().toInt()
            if (iconRepost?.isChecked == false) count-- else count++
            textRepost?.text = if (count < 0) "0" else count.toString()
            item?.repostCount = if (count < 0) 0 else count
        }
    }

    override fun bind(item: FeedVideoItem) {
        super.bind(item)

        // Setting isChecked in code does not fire the click listeners, so binding never sends like
        // or repost events.
        iconLike?.isChecked = item.liked
        textLike?.text = item.likeCount.toString()
        textComment?.text = item.commentCount.toString()
        textLike?.text = item.likeCount.toString()

        iconRepost?.isChecked = item.reposted
        textRepost?.text = item.repostCount.toString()

        name?.text = item.profileName

        title?.text = item.titleText
        when {
            // An empty description collapses its view instead of leaving a blank line.
            item.description.isEmpty() -> description?.visibility = View.GONE
            else -> {
                description?.visibility = View.VISIBLE
                description?.text = item.description
            }
        }

        // Repost controls are hidden when the reposted profile's id equals the signed-in user's id
        // from App.profile.
        if (App.profile?.userId == item.repostedProfileId) {
            iconRepost?.visibility = View.GONE
            textRepost?.visibility = View.GONE
        } else {
            iconRepost?.visibility = View.VISIBLE
            textRepost?.visibility = View.VISIBLE
        }

        when {
            // The repost icon and source name appear only when the item names a reposted profile.
            item.repostedProfileName.isEmpty() -> {
                icRepost?.visibility = View.GONE
                sourceName?.visibility = View.GONE
            }
            else -> {
                icRepost?.visibility = View.VISIBLE
                sourceName?.visibility = View.VISIBLE
                sourceName?.text = item.repostedProfileName
            }
        }
        // The date is set whether or not the item is a repost.
        itemRepostDate?.text = item.dateFrom

        loadImage(image, item.videoImage)
        loadImage(avatar, item.profileImage)
    }
}
