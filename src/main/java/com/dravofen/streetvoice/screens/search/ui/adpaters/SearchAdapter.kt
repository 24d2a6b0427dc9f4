/*
 * Builds the view holders for search results: it picks a location, profile or event row by view
 * type and inflates the matching layout through generateView. Each holder gets the click listener
 * this adapter holds at that moment.
 */
package com.dravofen.streetvoice.screens.search.ui.adpaters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.adapter.BaseAdapter
import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener
import com.dravofen.streetvoice.screens.events.interfaces.EventClickListener
import com.dravofen.streetvoice.screens.events.ui.adapters.EventViewHolder
import com.dravofen.streetvoice.screens.search.interfaces.ProfileClickListener
import com.dravofen.streetvoice.screens.search.ui.viewholders.LocationViewHolder
import com.dravofen.streetvoice.screens.search.ui.viewholders.ProfileViewHolder

class SearchAdapter(context: Context?) : BaseAdapter(context) {

    /**
     * Set these listeners before rows are created, because createVH passes in their current values
     * and holders built earlier keep the old ones.
     */
    var eventClickListener: EventClickListener? = null
    var locationClickListener: BaseItemClickListener? = null
    var profileClickListener: ProfileClickListener? = null

    /**
     * Any view type other than -5 or -4, including unknown ones, falls through to an event row.
     */
    override fun createVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // -5: location row, -4: profile row, anything else: event row
        return when (viewType) {
            -5 -> LocationViewHolder(generateView(R.layout.item_location, parent), locationClickListener)
            -4 -> ProfileViewHolder(generateView(R.layout.item_profile, parent), profileClickListener)
            else -> EventViewHolder(generateView(R.layout.item_event, parent), eventClickListener)
        }
    }
}
