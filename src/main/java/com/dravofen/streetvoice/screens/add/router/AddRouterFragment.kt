/*
 * Chooser screen with three buttons that start the event, mission or video flows. Clicks go to
 * AddRouterPresenter, which calls back through the view interface. Those callbacks forward to
 * AddRouterActivity's show methods, so they do nothing when the fragment is hosted by another
 * activity. The video button first asks for a link in AddVideoPopupDialog and hands it to the
 * presenter to fetch.
 */
package com.dravofen.streetvoice.screens.add.router

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.screens.add.video.AddVideoPopupDialog
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.payment.enums.ActionType

class AddRouterFragment: BaseFragment(), AddRouterView {

    companion object {
        fun instance(): AddRouterFragment{
            return AddRouterFragment()
        }
        const val TAG = "ADD_ROUTER_FRAGMENT"
    }

    @InjectPresenter
    lateinit var presenter: AddRouterPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_router, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are bound here and not in onCreateView because initClickListener reads view,
        // which is only set after onCreateView returns.
        initClickListener()
    }

    fun initClickListener(){
        // The safe call skips a button whose id is missing from the inflated layout instead of
        // throwing.
        view!!.findViewById<ImageButton>(R.id.btnAddEvent)?.setOnClickListener {
            presenter.showEventScreen()
        }

        view!!.findViewById<ImageButton>(R.id.btnAddMission)?.setOnClickListener {
            presenter.showMissionScreen()
        }

        view!!.findViewById<ImageButton>(R.id.btnAddVideo)?.setOnClickListener {
            // The dialog's positive listener receives the entered link as a String, which
            // presenter.showVideoScreen turns into a Video before the screen opens.
            AddVideoPopupDialog.builder(fragmentManager)
                    .setPositiveClickListener {
                        presenter.showVideoScreen(it)
                    }
                    .show()
        }
    }

    /**
     * The as? cast yields null outside AddRouterActivity, which makes each of these callbacks a
     * no-op there.
     */
    override fun showMissionScreen() {
        (activity as? AddRouterActivity)?.showMissionScreen()
    }

    override fun showEventScreen() {
        (activity as? AddRouterActivity)?.showAddEventScreen()
    }

    override fun showPaymentScreen(type: ActionType) {
        (activity as? AddRouterActivity)?.showRouterPaymentScreen(type)
    }

    override fun showVideoScreen(video: Video?) {
        (activity as? AddRouterActivity)?.showAddVideoScreen(video)
    }

    override fun tag() = TAG
}
