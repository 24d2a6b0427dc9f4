/*
 * Tells the Moxy library how to fill DetailEventFragment.presenter. It declares one local
 * presenter field with no tag, creates the presenter through the fragment's providePresenter and
 * casts it back when binding.
 */
package com.dravofen.streetvoice.screens.events.ui.fragments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.events.presenter.DetailEventPresenter

class `DetailEventFragment$$PresentersBinder` : PresenterBinder<DetailEventFragment>() {  
    /**
     * The first constructor argument must match the field name "presenter" in DetailEventFragment.
     */
    inner  class presenterBinder : PresenterField<DetailEventFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            DetailEventPresenter::class.java
    ) {

        override fun bind(target: DetailEventFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy supplies a presenter of another type.
            target.presenter = presenter as DetailEventPresenter
        }

        override fun providePresenter(target: DetailEventFragment): MvpPresenter<*> {
            return target.providePresenter()
        }

    }

    override fun getPresenterFields(): MutableList<PresenterField<DetailEventFragment>> {
        return mutableListOf(
            presenterBinder()
        )
    }  
}
