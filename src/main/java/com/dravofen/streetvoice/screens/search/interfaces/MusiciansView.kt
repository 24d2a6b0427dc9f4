/*
 * Declares the commands of the musicians list screen and, through Moxy annotations, how each one
 * is kept for views that attach later.
 */
package com.dravofen.streetvoice.screens.search.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseListView
import com.dravofen.streetvoice.screens.search.models.ProfileItem

interface MusiciansView : BaseListView {

    /**
     * Replaces the whole list, and only the latest call is kept.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setMusicians(list: List<ProfileItem>)

    /**
     * Every call is kept, so appended pages replay in order.
     */
    @StateStrategyType(value = AddToEndStrategy::class)
    fun addMusicians(list: List<ProfileItem>)

    /**
     * This call is not kept and reaches only the views attached at the time of the call.
     */
    @StateStrategyType(value = SkipStrategy::class)
    fun followMusician(profileId: String, follow: Boolean)

    @StateStrategyType(value = SkipStrategy::class)
    fun showProfile(profileId: String)
}
