/*
 * Adds a profile click, whose id may be null, to the base item listener.
 */
package com.dravofen.streetvoice.screens.chat.adapter

import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener

interface ChatItemClickListener : BaseItemClickListener {
    fun profileClick(profileId: String?)
}
