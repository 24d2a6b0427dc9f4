/*
 * Connects AddRouterFragment to its presenter for the Moxy library. It declares one presenter
 * field named presenter, with LOCAL scope and no tag. When a presenter is needed it creates a new
 * AddRouterPresenter, and bind assigns the resulting instance to the fragment's lateinit field.
 */
package com.dravofen.streetvoice.screens.add.router

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AddRouterFragment$$PresentersBinder` : PresenterBinder<AddRouterFragment>() {
    inner class presenterBinder : PresenterField<AddRouterFragment>("presenter",
            PresenterType.LOCAL, null, AddRouterPresenter::class.java) {
        override fun bind(target: AddRouterFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as AddRouterPresenter
        }

        override fun providePresenter(delegated: AddRouterFragment): MvpPresenter<*> {
            return AddRouterPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<AddRouterFragment>> {
        val field = ArrayList<PresenterField<AddRouterFragment>>()
        field.add(presenterBinder())
        return field
    }
}
