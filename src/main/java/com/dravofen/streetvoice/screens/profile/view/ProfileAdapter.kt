/*
 * Builds the view holders for a profile feed list. A viewType of -10 inflates the video layout,
 * and every other viewType inflates the profile event layout. Both holders get the
 * eventClickListener value as it is when the holder is created. So the listener must be set before
 * the list first creates holders, or holders made earlier keep null.
 */
package com.dravofen.streetvoice.screens.profile.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.adapter.BaseAdapter
import com.dravofen.streetvoice.screens.profile.interfaces.FeedItemClickListener
import com.dravofen.streetvoice.screens.profile.view.view_holders.ProfileEventViewHolder
import com.dravofen.streetvoice.screens.profile.view.view_holders.ProfileVideoViewHolder

class ProfileAdapter(context: Context?) : BaseAdapter(context) {
    var eventClickListener: FeedItemClickListener? = null

    init {
        // This passes the localized empty-list text, or null when the context is null, because of
        // the safe call.
        setTextEmpty(context?.getString(R.string.empty))
    }

    override fun createVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // -10 marks a video item
            -10 -> {
                ProfileVideoViewHolder(
                    generateView(R.layout.item_video, parent),
                    eventClickListener
                )
            }
            else -> {
                ProfileEventViewHolder(
                    generateView(R.layout.item_profile_event, parent),
                    eventClickListener
                )
            }
        }
    }
}
