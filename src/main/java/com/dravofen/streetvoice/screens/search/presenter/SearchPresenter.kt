package com.dravofen.streetvoice.screens.search.presenter

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.search.interfaces.SearchView

/**
 * Shared (GLOBAL, tag "SearchPresenter") holder of the typed query; every attached search page
 * receives it through SearchView.search.
 */
@InjectViewState
class SearchPresenter : BasePresenter<SearchView>() {

    var query: String = ""

    fun search(query: String) {
        this.query = query
        viewState.search(query)
    }
}
