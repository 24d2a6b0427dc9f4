/*
 * Hosts the add-content flow. One entry point opens a chooser screen, and three others reopen an
 * existing event, mission or video for editing. Callers launch it through the companion start
 * functions, which set a boolean edit flag and attach the item under its own key. onCreate reads
 * those extras once and places the first fragment with replaceWithSlideInBottom. The fragments
 * then call the public show methods: each stacks a further screen with addWithAddBackStack, or for
 * the map starts a separate activity.
 */
package com.dravofen.streetvoice.screens.add.router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.modules.api.models.Mission
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.screens.add.MapsActivity
import com.dravofen.streetvoice.screens.add.event.AddEventFragment
import com.dravofen.streetvoice.screens.add.mission.AddMissionFragment
import com.dravofen.streetvoice.screens.add.mission.preview.MissionPreviewFragment
import com.dravofen.streetvoice.screens.add.video.AddVideoFragment
import com.dravofen.streetvoice.screens.base.ui.activity.BaseActivity
import com.dravofen.streetvoice.screens.base.ui.activity.addWithAddBackStack
import com.dravofen.streetvoice.screens.base.ui.activity.replaceWithSlideInBottom
import com.dravofen.streetvoice.screens.events.ui.fragments.DetailEventFragment
import com.dravofen.streetvoice.screens.payment.PaymentsFragment
import com.dravofen.streetvoice.screens.payment.enums.ActionType
import com.dravofen.streetvoice.screens.payment.router.PaymentSourceFragment

class AddRouterActivity : BaseActivity(){

    companion object {

        /**
         * Extra keys written by the start functions and read back in onCreate; both sides must use
         * these constants so the lookups match.
         */
        const val KEY_DETAIL_EVENT = "key_edit_event"
        const val KEY_DETAIL_MISSION = "key_edit_mission"
        const val KEY_DETAIL_VIDEO = "key_edit_video"
        const val EDIT_MODE = "edit_mode"

        /**
         * Launches without EDIT_MODE, so onCreate takes the else branch and shows the chooser
         * fragment.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AddRouterActivity::class.java))
        }

        /**
         * Sets EDIT_MODE and stores the event under KEY_DETAIL_EVENT. A null event is still put as
         * the extra, and onCreate then finds no event and goes on to test the mission and video
         * keys.
         */
        fun startEditEvent(context: Context, detailEvent: Event?){
            val intent = Intent(context, AddRouterActivity::class.java)
            intent.putExtra(EDIT_MODE, true)
            intent.putExtra(KEY_DETAIL_EVENT, detailEvent)
            context.startActivity(intent)
        }

        fun startEditVideo(context: Context, video: Video?){
            val intent = Intent(context, AddRouterActivity::class.java)
            intent.putExtra(EDIT_MODE, true)
            intent.putExtra(KEY_DETAIL_VIDEO, video)
            context.startActivity(intent)
        }

        fun startEditMission(context: Context, mission: Mission?){
            val intent = Intent(context, AddRouterActivity::class.java)
            intent.putExtra(EDIT_MODE, true)
            intent.putExtra(KEY_DETAIL_MISSION, mission)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add)

        // EDIT_MODE defaults to false, so plain start() launches show the chooser. Branches are
        // tested in the order event, mission, video, and the first key holding a non-null
        // parcelable decides which editor opens. If both an event and a video were present, only
        // the event editor would show.
        if (intent.getBooleanExtra(EDIT_MODE, false)){
            when {
                intent.getParcelableExtra<Parcelable>(KEY_DETAIL_EVENT) != null -> replaceWithSlideInBottom(
                        fragmentTransaction(),
                        AddEventFragment.instance(intent.getParcelableExtra(KEY_DETAIL_EVENT)),
                        AddEventFragment.TAG
                )
                intent.getParcelableExtra<Parcelable>(KEY_DETAIL_MISSION) != null -> replaceWithSlideInBottom(
                        fragmentTransaction(),
                        AddMissionFragment.instance(intent.getParcelableExtra(KEY_DETAIL_MISSION)),
                        AddMissionFragment.TAG
                )
                // The edit path passes true as the second argument, whereas showAddVideoScreen
                // passes false for a freshly fetched video.
                intent.getParcelableExtra<Parcelable>(KEY_DETAIL_VIDEO) != null ->  replaceWithSlideInBottom(
                        fragmentTransaction(),
                        AddVideoFragment.instance(intent.getParcelableExtra(KEY_DETAIL_VIDEO), true),
                        AddVideoFragment.TAG
                )
            }
        } else {
            // The chooser fragment is the first screen, and it reaches the other show methods
            // through its presenter.
            replaceWithSlideInBottom(
                    fragmentTransaction(),
                    AddRouterFragment.instance(),
                    AddRouterFragment.TAG
            )
        }
    }

    /**
     * Called by AddRouterFragment after its presenter handles the event button; it creates the
     * event fragment with no item passed in.
     */
    fun showAddEventScreen() {
        addWithAddBackStack(
                fragmentTransaction(),
                AddEventFragment.instance(),
                AddEventFragment.TAG
        )
    }

    /**
     * Receives the video that AddRouterPresenter.showVideoScreen fetched; the nullable value is
     * passed straight through to the fragment.
     */
    fun showAddVideoScreen(video: Video?) {
        addWithAddBackStack(
                fragmentTransaction(),
                AddVideoFragment.instance(video, false),
                AddVideoFragment.TAG
        )
    }

    fun showPreviewEventScreen(detailEvent: Event?){
        addWithAddBackStack(
                fragmentTransaction(),
                DetailEventFragment.instance(
                        detailEvent,
                        isPreview = true
                ),
                DetailEventFragment.TAG
        )
    }

    /**
     * App.profile is nullable, so with no profile the payments fragment is created with a null
     * user id.
     */
    fun showPaymentScreen(){
        addWithAddBackStack(
                fragmentTransaction(),
                PaymentsFragment.instance(App.profile?.userId),
                "ADD_EVENT_FRAGMENT"
        )
    }

    /**
     * Reached from AddRouterFragment.showPaymentScreen with the ActionType given there.
     */
    fun showRouterPaymentScreen(type: ActionType){
        addWithAddBackStack(
                fragmentTransaction(),
                PaymentSourceFragment.instance(type),
                PaymentSourceFragment.TAG
        )
    }

    fun showMissionScreen() {
        addWithAddBackStack(
                fragmentTransaction(),
                AddMissionFragment.instance(),
                AddMissionFragment.TAG
        )
    }

    fun showPreviewMissionScreen(mission: Mission){
        addWithAddBackStack(
                fragmentTransaction(),
                MissionPreviewFragment.instance(mission),
                MissionPreviewFragment.TAG
        )
    }

    /**
     * The map opens as its own activity, built with the application context and started from this
     * one, instead of being stacked as a fragment like the other screens.
     */
    fun showMapsScreen() {
        this.startActivity(Intent(applicationContext, MapsActivity::class.java))
    }

    /**
     * Exposes finish() to callers that hold this activity type.
     */
    fun finishActivity() {
        finish()
    }
}
