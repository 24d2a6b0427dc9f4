/*
 * Connects ChatSettingsFragment to Moxy by declaring one presenter field, named "presenter", of
 * LOCAL type with no tag, backed by ChatSettingsPresenter.
 */
package com.dravofen.streetvoice.screens.chat.fragments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.chat.presenters.ChatSettingsPresenter

class `ChatSettingsFragment$$PresentersBinder` : PresenterBinder<ChatSettingsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<ChatSettingsFragment>> {
        val presenters = mutableListOf<PresenterField<ChatSettingsFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<ChatSettingsFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            ChatSettingsPresenter::class.java
            ) {
        /**
         * Assigns the presenter to the fragment's lateinit field, which has to happen before the
         * fragment touches presenter.
         */
        override fun bind(target: ChatSettingsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ChatSettingsPresenter
        }

        /**
         * Creation is delegated to the fragment so that the presenter receives the profile id from
         * the fragment's arguments.
         */
        override fun providePresenter(delegate: ChatSettingsFragment): MvpPresenter<*> = delegate.providePresenter()
    }

}
