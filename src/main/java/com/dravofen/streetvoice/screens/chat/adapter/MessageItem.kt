/*
 * One message row: the text goes where ChatItem passes its name, and viewed defaults to true.
 */
package com.dravofen.streetvoice.screens.chat.adapter

import com.dravofen.streetvoice.screens.base.ui.item.BaseItem

class MessageItem(
        id: String,
        viewType: Int,
        message: String,
        var img: String?,
        var date: Long,
        var time: String,
        var viewed: Boolean = true
) : BaseItem(viewType, id, message)
