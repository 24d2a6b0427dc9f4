/*
 * Presenter binder for AddEventFragment: it declares one local presenter field named presenter,
 * asks the fragment for the AddEventPresenter and assigns it back into that field. bind casts to
 * AddEventPresenter, the class named in the field declaration.
 */
package com.dravofen.streetvoice.screens.add.event

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AddEventFragment$$PresentersBinder` : PresenterBinder<AddEventFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<AddEventFragment>> {
        val presenters = mutableListOf<PresenterField<AddEventFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<AddEventFragment>("presenter", PresenterType.LOCAL, null, AddEventPresenter::class.java) {
        override fun bind(target: AddEventFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as AddEventPresenter
        }

        override fun providePresenter(delegated: AddEventFragment): MvpPresenter<*> {
            // The fragment's @ProvidePresenter passes the event being edited, if any.
            return delegated.providePresenter()
        }
    }
}
