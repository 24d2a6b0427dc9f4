/*
 * Registers the single routerPresenter field of ActiveRouterFragment with the MVP library as a
 * LOCAL ActiveRouterPresenter. Unlike the list fragment's binder, it builds the presenter here
 * with the no-argument constructor, since the router needs no input. bind stores the instance from
 * the library in the field.
 */
package com.dravofen.streetvoice.screens.activ.view

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.activ.presenter.ActiveRouterPresenter

import java.util.ArrayList

open class `ActiveRouterFragment$$PresentersBinder` : PresenterBinder<ActiveRouterFragment>() {
    override fun getPresenterFields(): List<PresenterField<ActiveRouterFragment>> {
        val result = ArrayList<PresenterField<ActiveRouterFragment>>()
        result.add(routerPresenterBinder())
        return result
    }

    inner class routerPresenterBinder : PresenterField<ActiveRouterFragment>(
            "routerPresenter",
            PresenterType.LOCAL,
            null, ActiveRouterPresenter::class.java) {

        override fun bind(fragment: ActiveRouterFragment, presenter: MvpPresenter<*>) {
            fragment.routerPresenter = presenter as ActiveRouterPresenter
        }

        override fun providePresenter(fragment: ActiveRouterFragment): MvpPresenter<*> {
            // A new instance is returned on each call; the library decides when to call this and
            // when to reuse a presenter it already holds.
            return ActiveRouterPresenter()
        }
    }
}
