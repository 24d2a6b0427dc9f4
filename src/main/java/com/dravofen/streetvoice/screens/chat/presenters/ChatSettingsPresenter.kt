/*
 * Keeps per-chat notification opt-outs in preferences as a string set under PUSH_EXCLUDES, where a
 * profileId being present means notifications for that chat are off. On first attach the view is
 * told the current state, and enableNotify rewrites the set before echoing the new state to the
 * view.
 */
package com.dravofen.streetvoice.screens.chat.presenters

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.chat.views.ChatSettingsView

@InjectViewState
class ChatSettingsPresenter(var profileId: String) : BasePresenter<ChatSettingsView>() {

    companion object {
        const val PUSH_EXCLUDES = "PUSH_EXCLUDES"
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val list = preferences.getStringSet(PUSH_EXCLUDES)
        viewState.enableNotification(!list.contains(profileId))
    }

    fun enableNotify(enable: Boolean) {
        var set = preferences.getStringSet(PUSH_EXCLUDES)
        if (enable) {
            // Enabling removes every copy of profileId; disabling uses set plus, so a repeated
            // disable leaves a single entry.
            set = set.filter { it != profileId }
                    .toSet()
        } else {
            set = set.plus(profileId)
        }
        // The set is copied into a new mutable set before it is stored.
        preferences.putStringSet(PUSH_EXCLUDES, set.toMutableSet())
        viewState.enableNotification(enable)
    }

}
