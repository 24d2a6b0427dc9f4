/*
 * One chat row: peer image, last message, unread count and time, over BaseItem.
 */
package com.dravofen.streetvoice.screens.chat.adapter

import com.dravofen.streetvoice.screens.base.ui.item.BaseItem

class ChatItem(
        id: String,
        name: String,
        var img: String?,
        var lastMessage: String,
        var unreadCount: Int,
        var time: String
) : BaseItem(-12, id, name)
