/*
 * Drives one conversation with profileId. On first attach it loads the message history through the
 * chat API. Between connect and disconnect it uses an injected ChatConnection for live messages,
 * sending and view receipts. Both paths map each Message to a MessageItem with mapMessage, which
 * carries the local start of the send day and the formatted send time. connection is filled by
 * App.component in init, so connect, send, disconnect and onMessageViewed rely on that injection
 * having run.
 */
package com.dravofen.streetvoice.screens.chat.presenters

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.common.utils.DateUtils
import com.dravofen.streetvoice.modules.api.models.Message
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.chat.ChatConnection
import com.dravofen.streetvoice.screens.chat.adapter.MessageItem
import com.dravofen.streetvoice.screens.chat.adapter.MessageItemClickListener
import com.dravofen.streetvoice.screens.chat.views.MessagesView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

@InjectViewState
class MessagesPresenter(var profileId: String) : BasePresenter<MessagesView>(), MessageItemClickListener {

    @Inject
    lateinit var connection: ChatConnection

    init {
        App.component?.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showProgress(true)
        // One request with the base presenter's skip and limit is made, and errors go to
        // setThrowable.
        addDisposable(api.Chat()
                .getMessages(profileId, skip, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ messages ->
                    viewState.showProgress(false)
                    viewState.setMessages(messages.map { mapMessage(it) })
                }, setThrowable))
    }

    private fun mapMessage(it: Message) : MessageItem {
        // Zeroes the hour, minute, second and millisecond of the send time in the local calendar;
        // HOUR_OF_DAY is set last, so it decides the hour.
        val date = Calendar.getInstance()
        date.time = Date(it.getSended().time)
        date.set(Calendar.HOUR, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        date.set(Calendar.HOUR_OF_DAY, 0);
        // For example, a message sent at 14:35:20 local time gets that day's 00:00:00.000 as its
        // epoch-millisecond value, plus "14:35"-style text from PATTERN_TIME.
        return MessageItem(
                it.messageId ?: "",
                it.getViewType(),
                it.message ?: "",
                null,
                date.time.time,
                DateUtils.parseDate(it.getSended(), DateUtils.PATTERN_TIME),
                it.getViewed())
    }

    fun connect() {
        connection.connect(context, profileId, { message ->
            val messageItem = mapMessage(message)
            // A message whose direction is not RIGHT is marked viewed locally and reported back
            // through onMessageViewed. A RIGHT message keeps the viewed flag from mapMessage.
            messageItem.viewed = (message.getDirection() != Message.Direction.RIGHT)
            // Any arriving message clears the send progress that send switched on.
            viewState.showMessageProgress(false)
            viewState.addMessage(messageItem)
            if (message.getDirection() != Message.Direction.RIGHT) {
                onMessageViewed(message.messageId)
            }
        }, {
            // The second callback marks all shown messages as viewed.
            viewState.setMessagesViewed()
        })
    }

    fun disconnect() {
        connection.disconnect()
    }

    fun send(message: String) {
        // Text that is empty after trimming is ignored. Otherwise the trimmed text is sent, e.g. "
        // hi " becomes "hi".
        if (message.trim().isNotEmpty()) {
            viewState.showMessageProgress(true)
            connection.sendMessage(profileId, message.trim())
        }
    }

    /**
     * This is also called from connect for each incoming message, not only from item callbacks.
     */
    override fun onMessageViewed(id: String?) {
        connection.viewMessage(id)
    }

    override fun onItemClick(item: BaseItem) {
    }

    override fun onImgClick(id: String, img: String) {
    }

}
