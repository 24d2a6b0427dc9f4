/*
 * Declares what the profile-edit screen can be told to do; each strategy annotation picks how
 * Moxy's view state keeps that call for replay to a view that attaches later.
 */
package com.dravofen.streetvoice.screens.profile.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.modules.api.models.Profile
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface ProfileEditView : BaseView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setProfile(profile: Profile)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun errorName(error: String?)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun errorLocation(error: String?)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun errorEmail(error: String?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMap()
    /**
     * With no strategy annotation, every call is queued with AddToEndStrategy, not only the
     * latest.
     */
    fun setPlace(place: String)
}
