/*
 * Shows a paged list of activity entries, either everyone's or the user's own, as chosen by a
 * boolean argument stored under TAG. The presenter is built from that argument, and the adapter's
 * click listener points at the presenter. loadData drives paging by asking the presenter to load
 * and then to move its count forward. Profile and event clicks come back from the presenter and go
 * to MainActivity when that is the host.
 */
package com.dravofen.streetvoice.screens.activ.view

import android.os.Bundle
import android.view.View

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.activ.adapter.ActivityAdapter
import com.dravofen.streetvoice.screens.activ.interfaces.ActiveView
import com.dravofen.streetvoice.screens.activ.presenter.ActivePresenter
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseListFragment

class ActiveFragment : BaseListFragment<ActivityAdapter>(), ActiveView {

    @InjectPresenter
    lateinit var presenter: ActivePresenter

    var all: Boolean = arguments?.getBoolean(TAG) ?: true

    @ProvidePresenter
    fun providePresenter(): ActivePresenter {
        // Reads the same argument as all and falls back to true when it is absent, so the
        // presenter asks for all activity unless it is told otherwise.
        return ActivePresenter(arguments?.getBoolean(TAG) ?: true)
    }

    override fun adapter(): ActivityAdapter {
        return ActivityAdapter(context)
    }

    override fun tag(): String {
        return TAG
    }

    override fun title(): Int {
        return if (all) R.string.all else R.string.you
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads all again from the arguments, so a fragment recreated without going through
        // instance still gets the flag that was stored.
        all = arguments?.getBoolean(TAG) ?: true
        // Clicks on profile and event links in the adapter go straight to the presenter, which
        // calls back showProfile or showEvent.
        adapter?.listener = presenter
    }

    override fun loadData(refresh: Boolean) {
        // A refresh resets the count before loading. incrementCount runs after loadActivity has
        // already read skip for this request.
        if (refresh) presenter.resetCount()
        presenter.loadActivity()
        presenter.incrementCount()
    }

    override fun showProfile(profileId: String) {
        (activity as? MainActivity)?.showProfile(profileId)
    }

    override fun showEvent(eventId: String) {
        (activity as? MainActivity)?.showDetailEvent(eventId, false)
    }

    companion object {

        const val TAG = "ActiveFragment"

        /**
         * Stores isAll both in the arguments bundle, which is kept when the fragment is recreated,
         * and directly in all.
         */
        fun instance(isAll: Boolean): ActiveFragment {
            val fragment = ActiveFragment()
            val bundle = Bundle()
            bundle.putBoolean(TAG, isAll)
            fragment.arguments = bundle
            fragment.all = isAll
            return fragment
        }

    }

}
