/*
 * Declares the single data command of the default search screen, and Moxy keeps only the latest
 * setData call for views that attach later.
 */
package com.dravofen.streetvoice.screens.search.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface SearchDefaultView : BaseView {

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setData(list: List<BaseItem>)
}
