/*
 * Shows a read-only preview of a Mission passed in through the fragment's arguments. instance
 * stores the mission in a Bundle, providePresenter reads it back for the presenter, and the
 * presenter calls the show methods here when the view first attaches. The back button pops the
 * fragment back stack, and tapping the image asks the hosting AddRouterActivity to show it full
 * screen.
 */
package com.dravofen.streetvoice.screens.add.mission.preview

import android.os.Bundle
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.modules.api.models.Mission
import com.dravofen.streetvoice.screens.add.router.AddRouterActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment

class MissionPreviewFragment : BaseFragment(), MissionPreviewView {
    /**
     * Set by the binder's bind method rather than by this class, so reading it before Moxy binds
     * it throws, as for any lateinit property.
     */
    @InjectPresenter lateinit var presenter: MissionPreviewPresenter

    companion object {
        const val TAG = "MISSION_PREVIEW_FRAGMENT"
        /**
         * Both instance and providePresenter use this key, so the write and the read must keep
         * using the same key.
         */
        var MISSION = "mission"

        fun instance(mission: Mission): MissionPreviewFragment = MissionPreviewFragment().apply {
            arguments = Bundle().apply { putParcelable(MISSION, mission) }
        }
    }

    /**
     * If arguments are missing or hold no MISSION entry, the presenter gets null and every show
     * method receives null.
     */
    @ProvidePresenter
    internal fun providePresenter(): MissionPreviewPresenter = MissionPreviewPresenter(arguments?.getParcelable(MISSION))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_preview_mission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here because initClickListener looks views up through view!!,
        // which is only set once onCreateView has returned.
        initClickListener()
    }

    private fun initClickListener() {
        view!!.findViewById<LinearLayout>(R.id.btnBackPreviewMission)
                .setOnClickListener { fragmentManager?.popBackStack() }

        // The image is read from the presenter at tap time; if the host is not an
        // AddRouterActivity, the tap does nothing.
        view!!.findViewById<ImageView>(R.id.imgMission).setOnClickListener {
            (activity as? AddRouterActivity)?.showFullScreenImage(presenter.mission?.image)
        }
    }

    override fun showMissionTitle(title: String?) {
        // A null or empty title hides the TextView, and the text is still assigned afterwards.
        if (title.isNullOrEmpty()) view!!.findViewById<TextView>(R.id.titleMission)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.titleMission)?.text = title
    }

    override fun showMissionDescription(description: String?) {
        if (description.isNullOrEmpty()) view!!.findViewById<TextView>(R.id.descriptionMission)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.descriptionMission)?.text = description
    }

    override fun showMissionImage(imagePath: String?) {
        // Only null hides the card; an empty path still shows it and is passed on to loadImage.
        if (imagePath == null) view!!.findViewById<CardView>(R.id.imgMissionLay)?.visibility = View.GONE
        else {
            view!!.findViewById<CardView>(R.id.imgMissionLay)?.visibility = View.VISIBLE
            loadImage(view!!.findViewById(R.id.imgMission), imagePath)
        }
    }

    override fun tag(): String = TAG
}
