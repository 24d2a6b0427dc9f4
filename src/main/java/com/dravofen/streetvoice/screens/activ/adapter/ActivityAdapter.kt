/*
 * Adapter for activity rows: it sets the empty-list text from a resource and inflates
 * item_activity for each holder, passing the current listener.
 */
package com.dravofen.streetvoice.screens.activ.adapter

import android.content.Context
import android.view.ViewGroup
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.activ.interfaces.ActivClickListener
import com.dravofen.streetvoice.screens.activ.view.ActivityViewHolder
import com.dravofen.streetvoice.screens.base.ui.adapter.BaseAdapter

class ActivityAdapter(context: Context?) : BaseAdapter(context) {

    var listener: ActivClickListener? = null

    init {
        textEmpty = context?.getString(R.string.emptyActivity)
    }

    /**
     * Holders receive the listener when they are created, so set it before rows are created.
     */
    override fun createVH(parent: ViewGroup, viewType: Int): ActivityViewHolder =
        ActivityViewHolder(generateView(R.layout.item_activity, parent), listener)
}
