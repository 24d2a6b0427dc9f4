/*
 * Connects BookingFragment to Moxy through one LOCAL presenter field: Moxy gets the presenter from
 * the fragment's providePresenter and hands it back through bind, which writes it into the
 * fragment's presenter property.
 */
package com.dravofen.streetvoice.screens.booking

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `BookingFragment$$PresentersBinder` :
    PresenterBinder<BookingFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<BookingFragment>> {
        val presenters = mutableListOf<PresenterField<BookingFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<BookingFragment>(
            "presenter", PresenterType.LOCAL, null, BookingPresenter::class.java) {
        override fun bind(target: BookingFragment?, mvpPresenter: MvpPresenter<*>?) {
            // Throws if the target is null or the presenter is not a BookingPresenter.
            target!!.presenter = mvpPresenter as BookingPresenter
        }

        override fun providePresenter(delegated: BookingFragment?): MvpPresenter<*> {
            return delegated!!.providePresenter()
        }
    }
}
