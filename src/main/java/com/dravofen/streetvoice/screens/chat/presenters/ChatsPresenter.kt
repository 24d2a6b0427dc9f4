/*
 * Loads the user's chat list from the chat API, maps each entry to a ChatItem and hands the list
 * to the view. Clicks on items and profiles are routed to the view. On first attach it shows
 * progress and loads from the start. The request runs on the io scheduler, and mapping and view
 * updates run on the main thread. Subscriptions go through addDisposable, and errors go to
 * setThrowable.
 */
package com.dravofen.streetvoice.screens.chat.presenters

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.common.utils.DateUtils
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.chat.adapter.ChatItem
import com.dravofen.streetvoice.screens.chat.adapter.ChatItemClickListener
import com.dravofen.streetvoice.screens.chat.views.ChatsView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class ChatsPresenter : BasePresenter<ChatsView>(), ChatItemClickListener {

    fun load(refresh: Boolean) {
        if (refresh) {
            // A refresh runs resetCount before skip and limit are read for the request below.
            resetCount()
        }

        addDisposable(api.Chat()
                .getChats(skip, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Missing profile fields become empty strings, while the image stays null.
                    // lastAt is formatted with PATTERN_TIME.
                    it.map { item -> ChatItem(item.profile?.userId ?: "", item.profile?.name ?: "", item.profile?.image, item.lastMsg ?: "", item.unreadCount, DateUtils.parseDate(item.lastAt, DateUtils.PATTERN_TIME)) }
                }
                .subscribe(
                        {
                            // Only the success path hides the progress shown in onFirstViewAttach.
                            viewState.showProgress(false)
                            viewState.showChats(it)
                        },
                        setThrowable
                ))
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showProgress(true)
        load(true)
    }

    override fun onItemClick(item: BaseItem) {
        // The image is passed only when the clicked item is a ChatItem, otherwise null.
        viewState.openChat(item.id, item.titleText, (item as? ChatItem)?.img)
    }

    override fun profileClick(profileId: String?) {
        viewState.showProfile(profileId)
    }
}
