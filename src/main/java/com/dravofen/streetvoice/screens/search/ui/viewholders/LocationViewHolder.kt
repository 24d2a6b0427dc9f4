/*
 * Shows one map marker as a text row, using its title as the label.
 */
package com.dravofen.streetvoice.screens.search.ui.viewholders

import android.view.View
import android.widget.TextView
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.item.MapMarker
import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener
import com.dravofen.streetvoice.screens.base.ui.viewholder.BaseViewHolder

class LocationViewHolder(itemView: View, listener: BaseItemClickListener? = null)
    : BaseViewHolder<MapMarker, BaseItemClickListener>(itemView, listener) {

    /**
     * This is nullable because findViewById returns null when the layout lacks this id, and then
     * bind leaves the text unset.
     */
    var textView: TextView? = itemView.findViewById(R.id.textView)

    override fun bind(item: MapMarker) {
        super.bind(item)
        textView?.text = item.title
    }
}
