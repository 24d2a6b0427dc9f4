/*
 * Declares the registration screen's view calls on top of BaseView. The class-level SkipStrategy
 * covers every method here except two: updateImage keeps only its latest image, and showMap stays
 * queued until a view runs it once.
 */
package com.dravofen.streetvoice.screens.registration.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.screens.base.ui.view.BaseView
import com.dravofen.streetvoice.screens.common.model.BSItem

@StateStrategyType(SkipStrategy::class)
interface RegistrationView : BaseView {
    fun showNameScreen()
    fun showChooseTypeScreen()
    fun showMainScreen()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateImage(image: Uri)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMap()

    /**
     * The empty default body lets an implementer leave setPlace out.
     */
    fun setPlace(place: String) {}
    fun setName(name: String)
}
