/*
 * Builds list rows for payment entries, using PayViewHolder on the bottom-dialog item layout, and
 * sets the text shown when the list is empty.
 */
package com.dravofen.streetvoice.screens.payment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.adapter.BaseAdapter
import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener

class PaymentsAdapter(context: Context?) : BaseAdapter(context) {
    /**
     * Read each time a holder is created, so set it before rows are built; holders made earlier
     * keep the listener they were given.
     */
    var listener: BaseItemClickListener? = null

    init {
        // Left null when no context is given.
        textEmpty = context?.getString(R.string.emptyPayments)
    }

    override fun createVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PayViewHolder(generateView(R.layout.item_bottom_dialog, parent), listener)
    }
}
