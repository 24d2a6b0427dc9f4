package com.dravofen.streetvoice.screens.base.ui.listeners

import com.dravofen.streetvoice.screens.base.ui.item.BaseItem

interface BaseItemClickListener {
    /**
     * A whole-row click; does nothing unless overridden.
     */
    fun onItemClick(item: BaseItem) {
    }
}
