/*
 * Lets Moxy fill CommentsFragment's presenter field. getPresenterFields lists one LOCAL field with
 * no tag, backed by CommentsPresenter. Moxy calls providePresenter to create the presenter and
 * then bind to assign it.
 */
package com.dravofen.streetvoice.screens.comments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import java.util.ArrayList

class `CommentsFragment$$PresentersBinder` : PresenterBinder<CommentsFragment>() {

    override fun getPresenterFields(): List<PresenterField<CommentsFragment>> {
        val presenters = ArrayList<PresenterField<CommentsFragment>>()

        val presenterBinder = presenterBinder()
        presenters.add(presenterBinder)

        return presenters
    }


    /**
     * Presenter binder.
     * Bind presenter to [CommentsFragment.presenter] field
     */
    inner class presenterBinder : PresenterField<CommentsFragment>("presenter", PresenterType.LOCAL, null, CommentsPresenter::class.java) {
        override fun bind(fragment: CommentsFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of another type is passed.
            fragment.presenter = presenter as CommentsPresenter
        }

        override fun providePresenter(fragment: CommentsFragment): MvpPresenter<*> {
            // Creation goes through the fragment, so the presenter gets the record id stored in
            // the fragment's arguments.
            return fragment.providePresenter()
        }
    }
}
