/*
 * Tells the MVP library how to fill AddVideoFragment's presenter field and how to create it.
 * getPresenterFields reports one LOCAL field named presenter. Creation is delegated to the
 * fragment's providePresenter, so the arguments bundle decides the presenter's state.
 */
package com.dravofen.streetvoice.screens.add.video

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AddVideoFragment$$PresentersBinder` : PresenterBinder<AddVideoFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<AddVideoFragment>> {
        val presenters = mutableListOf<PresenterField<AddVideoFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<AddVideoFragment>("presenter", PresenterType.LOCAL, null, AddVideoPresenter::class.java) {
        override fun bind(target: AddVideoFragment?, presenter: MvpPresenter<*>?) {
            // The cast assumes the library passes back the AddVideoPresenter that providePresenter
            // created.
            target!!.presenter = presenter as AddVideoPresenter
        }

        override fun providePresenter(delegated: AddVideoFragment?): MvpPresenter<*> {
            return delegated!!.providePresenter()
        }
    }
}
