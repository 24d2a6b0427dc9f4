/*
 * Holds the Mission to preview. The first time a view attaches, it sends the mission's title,
 * description and image through viewState.
 */
package com.dravofen.streetvoice.screens.add.mission.preview

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.modules.api.models.Mission
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter

@InjectViewState
class MissionPreviewPresenter(var mission: Mission?) : BasePresenter<MissionPreviewView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        showMissionDetails()
    }

    private fun showMissionDetails() {
        // With a null mission, all three calls receive null, and the fragment then hides the
        // title, the description and the image card.
        viewState.showMissionTitle(mission?.title)
        viewState.showMissionDescription(mission?.description)
        viewState.showMissionImage(mission?.image)
    }
}
