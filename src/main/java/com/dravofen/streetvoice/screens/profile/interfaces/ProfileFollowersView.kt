/*
 * Declares what a profile followers screen can be asked to do, on top of BaseView. Each method has
 * a Moxy strategy that decides whether a call is queued for views attaching later.
 */
package com.dravofen.streetvoice.screens.profile.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView
import com.dravofen.streetvoice.screens.search.models.ProfileItem

interface ProfileFollowersView : BaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setProfiles(list: List<ProfileItem>)

    /**
     * Every page is queued, unlike setProfiles, which keeps only its latest call.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun addProfiles(list: List<ProfileItem>)

    @StateStrategyType(SkipStrategy::class)
    fun followMusician(profileId: String, follow: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showProfile(profileId: String)
}
