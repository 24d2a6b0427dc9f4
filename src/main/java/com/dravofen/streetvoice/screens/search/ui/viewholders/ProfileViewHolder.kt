/*
 * Shows a profile row with a photo, a title and a follow toggle, and reports each toggle tap to
 * the listener with the profile id and the new state.
 */
package com.dravofen.streetvoice.screens.search.ui.viewholders

import android.view.View
import android.widget.TextView
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.viewholder.BaseViewHolder
import com.dravofen.streetvoice.screens.common.views.JoinButton
import com.dravofen.streetvoice.screens.search.interfaces.ProfileClickListener
import com.dravofen.streetvoice.screens.search.models.ProfileItem
import de.hdodenhof.circleimageview.CircleImageView

class ProfileViewHolder(itemView: View, listener: ProfileClickListener? = null)
    : BaseViewHolder<ProfileItem, ProfileClickListener>(itemView, listener) {

    var iconProfile: CircleImageView? = itemView.findViewById(R.id.imgProfile)
    var textView: TextView? = itemView.findViewById(R.id.textView)
    var joinBtn: JoinButton? = itemView.findViewById(R.id.joinBtn)

    override fun bind(item: ProfileItem) {
        super.bind(item)
        textView?.text = item.titleText
        // A null isFollowed is shown as not followed.
        joinBtn?.isChecked = item.isFollowed ?: false
        // Each bind replaces the previous click listener, so a recycled row reports the profile it
        // now shows.
        joinBtn?.setOnClickListener {
            // This stays false when the clicked view is not a JoinButton, so that tap reports an
            // unfollow.
            var isFollowed = false
            if (it is JoinButton) {
                isFollowed = it.isChecked
            }
            itemClickListener?.onFollowClick(item.id, isFollowed)
            // The new state is written to the holder's item only after the listener has been
            // called.
            this.item?.isFollowed = isFollowed

        }
        loadImage(iconProfile, item.photoUri)
    }
}
