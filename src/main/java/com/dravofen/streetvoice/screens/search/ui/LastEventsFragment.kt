/*
 * Shows a list of recent events and searches events by query, using a SearchAdapter driven by an
 * EventsPresenter. The presenter is also the adapter's event click listener. It answers through
 * the EventsView callbacks below: whole lists go in through setEvents, later pages through
 * addEvents, and single items are changed or removed in place. Navigation callbacks hand profile,
 * event detail and comments screens to the hosting MainActivity.
 */
package com.dravofen.streetvoice.screens.search.ui

import android.os.Bundle
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseListFragment
import com.dravofen.streetvoice.screens.events.interfaces.EventsView
import com.dravofen.streetvoice.screens.events.models.EventItem
import com.dravofen.streetvoice.screens.events.presenter.EventsPresenter
import com.dravofen.streetvoice.screens.search.ui.adpaters.SearchAdapter

class LastEventsFragment : BaseListFragment<SearchAdapter>(), EventsView {

    @InjectPresenter
    lateinit var presenter: EventsPresenter

    companion object {
        const val TAG = "LastEventsFragment"
        fun instance() = LastEventsFragment()
    }

    override fun tag() = TAG

    override fun title() = R.string.title_nav_event

    override fun adapter() = SearchAdapter(context)

    /**
     * A refresh resets the presenter's counter before the request. lastEvents() bumps the counter
     * itself once its page has arrived, so each later call asks for the next page.
     */
    override fun loadData(refresh: Boolean) {
        if (refresh) presenter.resetCount()
        presenter.lastEvents()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableToolbar = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after super.onViewCreated. If the adapter is null at this point, taps on events
        // reach no listener.
        adapter?.eventClickListener = presenter
        // This first load calls lastEvents() directly, so the counter is not reset here; the
        // presenter increments it when the page has arrived.
        presenter.lastEvents()
    }

    override fun search(query: String) {
        // Queries are dropped while the fragment is hidden, so only the visible list searches.
        // They are also dropped before @InjectPresenter has filled the lateinit field, because
        // reading it then would throw.
        if (!isHidden && this::presenter.isInitialized) presenter.searchEvents(query)
    }

    override fun setEvents(list: List<EventItem>) {
        adapter?.setItems(list)
    }

    override fun showProfile(profileId: String) {
        (activity as? MainActivity)?.showProfile(profileId)
    }

    override fun showEvent(eventId: String) {
        (activity as? MainActivity)?.showDetailEvent(eventId, false)
    }

    override fun joinEvent(eventId: String, join: Boolean) {
        // The -1 default covers both a missing adapter and an id that is not in the list, and
        // either case skips the update.
        val position = adapter?.findItemPosById(eventId) ?: -1
        if (position != -1) {
            (adapter?.getItem(position) as? EventItem)?.joined = join
            adapter?.notifyItemChanged(position)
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

    /**
     * Unlike the other routes, this uses a hard cast, so a host that is not MainActivity throws
     * ClassCastException instead of being ignored.
     */
    override fun showComments(recordId: String) {
        (activity as MainActivity).showComments(recordId)
    }
}
