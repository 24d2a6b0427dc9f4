/*
 * Fills a search start screen with a popular-musicians section followed by a new-events section,
 * using two presenters. onViewCreated wires the adapter's clicks to the presenters and requests
 * musicians with arguments 0 and 5. setMusicians then rebuilds the list and only afterwards
 * requests events with 0 and 1, so the event section lands below the musicians. Header, profile
 * and event taps are forwarded to MainActivity, while join and follow callbacks patch single rows
 * in place.
 */
package com.dravofen.streetvoice.screens.search.ui

import android.os.Bundle
import android.view.View

import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseListFragment
import com.dravofen.streetvoice.screens.base.ui.listeners.HeaderClickListener
import com.dravofen.streetvoice.screens.events.interfaces.EventsView
import com.dravofen.streetvoice.screens.events.models.EventItem
import com.dravofen.streetvoice.screens.events.presenter.EventsPresenter
import com.dravofen.streetvoice.screens.search.interfaces.MusiciansView
import com.dravofen.streetvoice.screens.search.models.ProfileItem
import com.dravofen.streetvoice.screens.search.presenter.MusiciansPresenter
import com.dravofen.streetvoice.screens.search.ui.adpaters.SearchAdapter

class SearchDefaultFragment : BaseListFragment<SearchAdapter>(), EventsView, MusiciansView, HeaderClickListener {


    companion object {
        /**
         * These ids are passed to addHeader and come back through onHeaderButtonClick; setEvents
         * also searches the items for the events id to tell whether its header is already present.
         */
        const val HEADER_EVENTS_ID = "HEADER_EVENTS_ID"
        const val HEADER_MUSICIANS_ID = "HEADER_MUSICIANS_ID"

        fun instance(): SearchDefaultFragment {
            return SearchDefaultFragment()
        }

        const val TAG = "SearchDefaultFragment"

    }

    @InjectPresenter
    lateinit var presenterEvents: EventsPresenter

    @InjectPresenter
    lateinit var presenterMusicians: MusiciansPresenter


    /**
     * The id is whichever was given to addHeader; any other id is ignored, and nothing opens when
     * the host activity is not a MainActivity.
     */
    override fun onHeaderButtonClick(id: String) {
        when (id) {
            HEADER_EVENTS_ID-> {
                (activity as? MainActivity)?.addFragment(LastEventsFragment.instance())
            }
            HEADER_MUSICIANS_ID-> {
                (activity as? MainActivity)?.addFragment(PopularMusiciansFragment.instance())
            }
        }
    }

    override fun tag(): String {
        return TAG
    }

    override fun adapter(): SearchAdapter {
        return SearchAdapter(context)
    }

    override fun search(query: String) {
    }

    /**
     * The refresh flag is not consulted: every reload repeats the musicians request, and the event
     * request follows from setMusicians.
     */
    override fun loadData(refresh: Boolean) {
        presenterMusicians.lastMusicians(0, 5)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter?.eventClickListener = presenterEvents
        adapter?.profileClickListener = presenterMusicians
        adapter?.setHeaderClickListener(this)
        presenterMusicians.lastMusicians(0,5)

        adapter?.setScrollBottomListener(null)
    }

    override fun setMusicians(list: List<ProfileItem>) {
        // Clearing drops the events header and event rows too, which is why setEvents must
        // re-check for its header; lastEvents is called only after the musicians are in place.
        adapter?.clearItems(false)
        adapter?.addHeader(getString(R.string.popular_musicians), HEADER_MUSICIANS_ID, getString(R.string.see_all), false)
        adapter?.addItems(list, false)
        presenterEvents.lastEvents(0,1)
    }

    override fun setEvents(list: List<EventItem>) {
        if (adapter?.items?.find { item -> item.getId() == HEADER_EVENTS_ID } == null) {
            adapter?.addHeader(getString(R.string.new_events), HEADER_EVENTS_ID, getString(R.string.see_all), false)
        }
        // Keeps every non-event row in order and appends the new events, e.g. [musicians header, 5
        // profiles, events header, old event] becomes [musicians header, 5 profiles, events
        // header, new event]; a full refresh follows because positions may shift.
        adapter?.items = adapter?.items?.filter { it !is EventItem }.orEmpty()+list
        adapter?.notifyDataSetChanged()
    }

    override fun showProfile(profileId: String) {
        (activity as? MainActivity)?.showProfile(profileId)
    }

    override fun showEvent(eventId: String) {
        (activity as? MainActivity)?.showDetailEvent(eventId,false)
    }

    override fun joinEvent(eventId: String, join: Boolean) {
        // -1 covers both a missing adapter and an unknown id, so the update is skipped in either
        // case.
        val pos = adapter?.findItemPosById(eventId) ?: -1
        if (pos != -1) {
            (adapter?.items?.get(pos) as? EventItem)?.joined = join
            adapter?.notifyItemChanged(pos)
        }
    }

    override fun followMusician(profileId: String, follow: Boolean) {
        val pos = adapter?.items?.indexOfFirst { item -> item.getId() == profileId } ?: -1

        if (pos != -1) {
            val item = adapter?.items?.get(pos) as? ProfileItem
            // Only refresh the row when the follow state actually changes
            if (item?.isFollowed != follow) {
                item?.isFollowed = follow
                adapter?.notifyItemChanged(pos)
            }
        }

    }

    override fun addEvents(list: List<EventItem>) {
        adapter?.addItems(list)
    }

    override fun addEvent(event: EventItem) {
        adapter?.updateItem(event)
    }

    override fun removeEvent(eventId: String) {
        adapter?.removeItem(eventId)
    }

    override fun shareEvent(event: EventItem) {
        share(event)
    }

    override fun showComments(recordId: String) {
        (activity as MainActivity).showComments(recordId)
    }

    override fun addMusicians(list: List<ProfileItem>) {
    }

}
