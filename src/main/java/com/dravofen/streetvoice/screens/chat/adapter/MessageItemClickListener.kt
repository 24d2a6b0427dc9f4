/*
 * Callbacks for tapping a message's image and for reporting a message id as viewed.
 */
package com.dravofen.streetvoice.screens.chat.adapter

import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener

interface MessageItemClickListener : BaseItemClickListener {
    fun onImgClick(id: String, img: String)
    fun onMessageViewed(id: String?)
}
