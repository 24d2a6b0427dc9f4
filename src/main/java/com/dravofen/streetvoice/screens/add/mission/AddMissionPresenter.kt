/*
 * Holds the state of the add or edit mission form and saves it. Built with a Mission, it fills the
 * view from that mission on first attach, and createMission sends the save to updateMission. Both
 * save paths encode the picked image as Base64 off the main thread and send it through api. They
 * then report on the main thread to the view, which closes the screen, and failures go to
 * setThrowable. The fragment's watchers keep title and descriptions current, and a save overwrites
 * them.
 */
package com.dravofen.streetvoice.screens.add.mission

import android.net.Uri
import android.os.Bundle

import com.arellomobile.mvp.InjectViewState
import com.glidebitmappool.GlideBitmapFactory
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.common.utils.BitmapUtils
import com.dravofen.streetvoice.common.utils.DateUtils
import com.dravofen.streetvoice.modules.api.models.Mission
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.profile.bus.UpdateMission

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

@InjectViewState
class AddMissionPresenter : BasePresenter<AddMissionView> {

    var imageUri: Uri? = null
    var title: String? = ""
    var descriptions: String? = ""

    private var mission: Mission? = null
    /**
     * isUpdate and the preview image depend on editMode, while initFields and the save path test
     * mission itself.
     */
    private var editMode: Boolean = false

    constructor() {}

    constructor(mission: Mission?) {
        this.mission = mission
        editMode = true
    }

    /**
     * Moxy calls this once per presenter, so fields loaded from the mission do not overwrite the
     * user's edits when a recreated view attaches again.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        if (mission != null) {
            initFields()
        }
    }

    fun isUpdate(): Boolean = editMode

    /**
     * In edit mode the preview shows a newly picked uri, else the stored mission image.
     */
    fun showPreview(){
        // Example: in edit mode with no new pick, the preview uses mission.image; in create mode
        // with no pick, the image is null.
        viewState.showPreview(Mission(
                title = title,
                description = descriptions,
                image = if (editMode) imageUri?.toString() ?: mission?.image else imageUri?.toString(),
                sharedCount = "",
                viewsCount = ""
        ))
    }

    fun showPayment() {
        viewState.showPayment()
    }

    fun createMission(title: String, descriptions: String) {
        this.title = title
        this.descriptions = descriptions

        if (mission != null) {
            updateMission()
        } else {
            viewState.showProgress(true)

            addDisposable(
                    // Base64 of the picked image, or an empty string when there is none
                    Observable.fromCallable<String?> {
                        val path = imageUri?.path
                        // A missing uri or an empty path gives an empty string; otherwise the file
                        // is decoded with a 600 by 600 request size before encoding.
                        if (path.isNullOrEmpty())
                            ""
                        else
                            BitmapUtils.getBase64(GlideBitmapFactory.decodeFile(imageUri?.path, 600, 600))
                    }
                            .flatMap {
                                // Create sends an empty string when there is no image, otherwise a
                                // data URI made of the "data:image/jpeg;base64," prefix and the
                                // encoding.
                                api.Mission().addMission(title, descriptions, if (it.isNullOrEmpty()) "" else "data:image/jpeg;base64,$it")
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                viewState.showProgress(false)
                                viewState.successfulAddMission()

                                val bundle = Bundle()
                                bundle.putString("current_time", DateUtils.parseDate(Date(), DateUtils.PATTERN_FULL_DATE_WITH_TIME))
                                // Logged only after a successful create, as the counterpart of
                                // START_CREATE_MISSION in the fragment.
                                App.firebaseAnalytics.logEvent("FINISH_CREATE_MISSION", bundle)
                            }, setThrowable)
            )

        }
    }

    private fun updateMission() {
        viewState.showProgress(true)

        addDisposable(
                // Base64 of the picked image, or an empty string when there is none
                Observable.fromCallable<String?> {
                    val path = imageUri?.path
                    if (path.isNullOrEmpty())
                        ""
                    else
                        BitmapUtils.getBase64(GlideBitmapFactory.decodeFile(imageUri?.path ?: "", 600, 600))
                }
                        .flatMap {
                            // Unlike create, update sends null rather than an empty string when no
                            // new image was picked.
                            api.Mission().updateMission(mission?.missionId, title, descriptions, if (it.isNullOrEmpty()) null else "data:image/jpeg;base64,$it")
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Only the update path posts UpdateMission on App.bus, and it does so
                            // before hiding the progress indicator.
                            App.bus.post(UpdateMission())

                            viewState.showProgress(false)
                            viewState.successfulAddMission()
                        }, setThrowable)
        )
    }

    fun setUriImage(uri: Uri){
        // This stored uri is the one that both save paths encode and the edit-mode preview
        // prefers.
        imageUri = uri
        viewState?.let { it.showImage(uri.toString()) }
    }

    private fun initFields() {
        title = mission?.title
        descriptions = mission?.description

        // The view's setText fires its watchers, which write these same values back into title and
        // descriptions.
        viewState.initFileds(title, descriptions)

        mission?.image?.let {
            viewState.showImage(it)
        }
    }
}
