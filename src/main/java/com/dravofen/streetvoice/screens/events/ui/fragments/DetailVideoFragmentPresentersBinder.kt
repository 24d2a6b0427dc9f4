/*
 * Tells the Moxy MVP library how to fill DetailVideoFragment's presenter field. getPresenterFields
 * describes one local presenter field named "presenter" with no presenter id. Its instance comes
 * from the fragment's own providePresenter, and bind writes it back into the fragment's lateinit
 * field.
 */
package com.dravofen.streetvoice.screens.events.ui.fragments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.screens.events.presenter.DetailVideoPresenter

class `DetailVideoFragment$$PresentersBinder` : PresenterBinder<DetailVideoFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<DetailVideoFragment>> {
        return mutableListOf<PresenterField<DetailVideoFragment>>(presenterBinder())
    }

    inner class presenterBinder: PresenterField<DetailVideoFragment >(
        "presenter",
        PresenterType.LOCAL,
        null,
        DetailVideoPresenter::class.java)
    {
        override fun bind(target: DetailVideoFragment , presenter: MvpPresenter<*>) {
             // The cast assumes the library hands back the DetailVideoPresenter that
             // providePresenter created for this field.
             target.presenter = presenter as DetailVideoPresenter
        }

        override fun providePresenter(delegateTarget: DetailVideoFragment ): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
