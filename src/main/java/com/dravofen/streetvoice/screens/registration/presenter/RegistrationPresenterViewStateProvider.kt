/*
 * Hands Moxy a new RegistrationView$$State for RegistrationPresenter, through which its commands
 * reach each attached registration step.
 */
package com.dravofen.streetvoice.screens.registration.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.dravofen.streetvoice.screens.registration.interfaces.`RegistrationView$$State`

class `RegistrationPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `RegistrationView$$State`()
}
