/*
 * Connects AddMissionFragment's presenter field to Moxy. getPresenterFields reports one local
 * presenter field; when Moxy has no instance it calls providePresenter, which uses the fragment's
 * own factory, and bind then assigns the result into the lateinit field.
 */
package com.dravofen.streetvoice.screens.add.mission

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `AddMissionFragment$$PresentersBinder` : PresenterBinder<AddMissionFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<AddMissionFragment>> {
        val presentersList = ArrayList<PresenterField<AddMissionFragment>>()
        presentersList.add(presenterBinder())

        return presentersList
    }

    public inner class presenterBinder : PresenterField<AddMissionFragment>("presenter",  PresenterType.LOCAL, null, AddMissionPresenter::class.java) {

        override fun bind(delegated: AddMissionFragment?, presenter: MvpPresenter<*>?) {
            delegated!!.presenter = presenter as AddMissionPresenter
        }

        override fun providePresenter(delegated: AddMissionFragment?): MvpPresenter<*> {
            return delegated!!.providePresenter()
        }
    }
}
