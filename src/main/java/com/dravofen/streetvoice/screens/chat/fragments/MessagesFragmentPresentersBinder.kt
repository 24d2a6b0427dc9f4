/*
 * Lets Moxy bind the presenter of MessagesFragment. The binder reports a single presenter field.
 * That field asks the fragment to build the presenter through providePresenter and then writes the
 * result back into the fragment's presenter property.
 */
package com.dravofen.streetvoice.screens.chat.fragments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.chat.presenters.MessagesPresenter

class `MessagesFragment$$PresentersBinder` : PresenterBinder<MessagesFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<MessagesFragment>> {
        val presenterBinders: MutableList<PresenterField<MessagesFragment>> = ArrayList()
        presenterBinders.add(presenterBinder())
        return presenterBinders
    }

    /**
     * The field is named "presenter", has local scope and no tag, and holds the MessagesPresenter
     * type.
     */
    inner class presenterBinder : PresenterField<MessagesFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            MessagesPresenter::class.java
    ) {


        override fun bind(target: MessagesFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy passes any other presenter type.
            target.presenter = presenter as MessagesPresenter
        }

        override fun providePresenter(delegated: MessagesFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
