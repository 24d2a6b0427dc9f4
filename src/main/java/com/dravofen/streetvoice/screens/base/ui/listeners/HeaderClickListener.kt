package com.dravofen.streetvoice.screens.base.ui.listeners

interface HeaderClickListener : BaseItemClickListener {
    /**
     * id is the id the header was added with.
     */
    fun onHeaderButtonClick(id: String)
}
