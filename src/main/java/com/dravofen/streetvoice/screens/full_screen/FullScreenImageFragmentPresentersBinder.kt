/*
 * Tells Moxy how to fill the presenter property of FullScreenImageFragment. getPresenterFields
 * lists a single field description. Moxy calls its providePresenter to get an instance from the
 * fragment's @ProvidePresenter method, then calls bind to assign it.
 */
package com.dravofen.streetvoice.screens.full_screen

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `FullScreenImageFragment$$PresentersBinder` : PresenterBinder<FullScreenImageFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<FullScreenImageFragment>> {
        return ArrayList<PresenterField<FullScreenImageFragment>>().apply {
            add(presenterBinder())
        }
    }

    /**
     * The name "presenter", LOCAL type, null tag and presenter class describe the fragment's
     * annotated lateinit property.
     */
    inner class presenterBinder : PresenterField<FullScreenImageFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        FullScreenImagePresenter::class.java
    ) {
        override fun bind(target: FullScreenImageFragment, presenter: MvpPresenter<*>?) {
            // Sets the lateinit property, so this must run before the fragment reads presenter.
            target.presenter = presenter as FullScreenImagePresenter
        }

        override fun providePresenter(delegated: FullScreenImageFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }

    }
}
