/*
 * Lets Moxy create the fragment's presenter and attach it. getPresenterFields returns one entry,
 * whose providePresenter calls the fragment's own providePresenter and whose bind stores the
 * result in the fragment's presenter property.
 */
package com.dravofen.streetvoice.screens.add.mission.preview

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Binds the fragment's @InjectPresenter field for Moxy.
class `MissionPreviewFragment$$PresentersBinder` : PresenterBinder<MissionPreviewFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<MissionPreviewFragment>> {
        val list = ArrayList<PresenterField<MissionPreviewFragment>>()
        list.add(presenterBinder())
        return list
    }

    /**
     * The name "presenter" matches the fragment's property, and the class argument tells Moxy
     * which presenter type this entry produces.
     */
    inner class presenterBinder : PresenterField<MissionPreviewFragment>("presenter", PresenterType.LOCAL, null, MissionPreviewPresenter::class.java) {

        override fun bind(target: MissionPreviewFragment, presenter: MvpPresenter<*>) {
            // This cast holds for presenters made by providePresenter below, which always returns
            // a MissionPreviewPresenter.
            target.presenter = presenter as MissionPreviewPresenter
        }

        override fun providePresenter(delegated: MissionPreviewFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
