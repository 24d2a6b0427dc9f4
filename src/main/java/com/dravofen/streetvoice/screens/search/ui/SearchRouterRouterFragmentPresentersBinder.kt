/*
 * Connects SearchRouterRouterFragment's one searchPresenter field to the Moxy MVP library. A new
 * SearchPresenter is built only when none exists for the tag, and the instance is then stored in
 * the fragment.
 */
package com.dravofen.streetvoice.screens.search.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.search.presenter.SearchPresenter

class `SearchRouterRouterFragment$$PresentersBinder` : PresenterBinder<SearchRouterRouterFragment>() {

    /**
     * The same tag and GLOBAL type as in SearchMusiciansFragment's binder make both fragments
     * share one presenter.
     */
    inner class searchPresenterBinder : PresenterField<SearchRouterRouterFragment>("SearchPresenter", PresenterType.GLOBAL, null, SearchPresenter::class.java) {
        override fun bind(target: SearchRouterRouterFragment, presenter: MvpPresenter<*>) {
            target.searchPresenter = presenter as SearchPresenter
        }
        override fun providePresenter(fragment: SearchRouterRouterFragment): MvpPresenter<*> {
            return SearchPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<SearchRouterRouterFragment>> {
        return mutableListOf<PresenterField<SearchRouterRouterFragment>>(searchPresenterBinder())
    }
}
