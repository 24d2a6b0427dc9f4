/*
 * Declares the chat screen's message operations on top of BaseView; the interface-level
 * AddToEndStrategy makes each of them queue and replay for newly attached views, as the state
 * class's commands show.
 */
package com.dravofen.streetvoice.screens.chat.views

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView
import com.dravofen.streetvoice.screens.chat.adapter.MessageItem

@StateStrategyType(AddToEndStrategy::class)
interface MessagesView : BaseView {
    fun setMessagesViewed()

    fun setMessages(items: List<MessageItem>)
    fun addMessage(item: MessageItem)
    fun addMessages(items: List<MessageItem>)

    fun updateMessage(item: MessageItem)
    fun removeMessage(itemId: String)
    fun showMessageProgress(show: Boolean)
}
