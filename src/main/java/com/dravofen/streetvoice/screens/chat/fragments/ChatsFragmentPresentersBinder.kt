/*
 * Tells Moxy how to fill ChatsFragment's two presenter properties. Each inner class gives a
 * field's tag, scope and class, builds a new presenter when Moxy has none stored, and writes the
 * presenter into the fragment. getPresenterFields hands both descriptions to Moxy for binding.
 */
package com.dravofen.streetvoice.screens.chat.fragments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.chat.presenters.ChatsPresenter
import com.dravofen.streetvoice.screens.search.presenter.SearchPresenter

import java.util.ArrayList

// Moxy finds this binder by the name of the fragment class plus "$$PresentersBinder"
class `ChatsFragment$$PresentersBinder`: PresenterBinder<ChatsFragment>() {

    /**
     * LOCAL scope with the tag "presenter", so each fragment gets its own ChatsPresenter.
     */
    inner class presenterBinder: PresenterField<ChatsFragment>(
            "presenter", PresenterType.LOCAL, null, ChatsPresenter::class.java) {
        override fun bind(fragment: ChatsFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy passes a presenter of another type.
            fragment.presenter = presenter as ChatsPresenter
        }

        override fun providePresenter(fragment: ChatsFragment): MvpPresenter<*> {
            return ChatsPresenter()
        }

    }

    inner class searchPresenterBinder: PresenterField<ChatsFragment>(
            "SearchPresenter", PresenterType.GLOBAL, null, SearchPresenter::class.java) {
        override fun bind(fragment: ChatsFragment, presenter: MvpPresenter<*>) {
            fragment.searchPresenter = presenter as SearchPresenter
        }

        override fun providePresenter(fragment: ChatsFragment): MvpPresenter<*> {
            // Called only when no presenter is stored yet under the tag.
            return SearchPresenter()
        }

    }

    override fun getPresenterFields(): MutableList<PresenterField<ChatsFragment>> {
        // Builds a new list on each call, with the search field first.
        val list = ArrayList<PresenterField<ChatsFragment>>()
        list.add(searchPresenterBinder())
        list.add(presenterBinder())
        return list
    }
}
