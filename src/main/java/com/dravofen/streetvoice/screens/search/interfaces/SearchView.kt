/*
 * Adds a search command to the base view; only the latest query is kept for views that attach
 * later.
 */
package com.dravofen.streetvoice.screens.search.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface SearchView : BaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun search(query: String)

}
