/*
 * Lists events that match a search query. The query is held in a SearchPresenter shared under a
 * global tag, and an EventsPresenter runs the search and calls back through the EventsView methods
 * to fill or patch the adapter. A search starts either from loadData, which uses the stored query,
 * or from search, which is given a new one. Both skip the request while the fragment is hidden or
 * before the presenter is injected. Row clicks go to the EventsPresenter, and navigation is passed
 * to MainActivity when the host is one.
 */
package com.dravofen.streetvoice.screens.search.ui

import android.os.Bundle
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseListFragment
import com.dravofen.streetvoice.screens.events.interfaces.EventsView
import com.dravofen.streetvoice.screens.events.models.EventItem
import com.dravofen.streetvoice.screens.events.presenter.EventsPresenter
import com.dravofen.streetvoice.screens.search.interfaces.SearchView
import com.dravofen.streetvoice.screens.search.presenter.SearchPresenter
import com.dravofen.streetvoice.screens.search.ui.adpaters.SearchAdapter

class SearchEventsFragment : BaseListFragment<SearchAdapter>(), EventsView,
    SearchView {

    override fun adapter(): SearchAdapter {
        return SearchAdapter(context)
    }

    override fun loadData(refresh: Boolean) {
        // The refresh flag is ignored. A hidden tab sends no request, and the isInitialized check
        // stops the lateinit presenter from being read before injection, which would throw.
        if (!isHidden && this::presenter.isInitialized) {
            presenter.searchEvents(searchPresenter.query)
        }
    }

    override fun showEmptyError() {
        adapter?.showEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter?.apply {
            // Clears the scroll-to-bottom callback, so reaching the end of this list asks for no
            // more pages.
            setScrollBottomListener(null)
            eventClickListener = presenter
            setTextEmpty(getString(R.string.emptyEventsSearch))
        }
    }

    override fun title() = R.string.title_nav_event

    @InjectPresenter
    lateinit var presenter: EventsPresenter

    /**
     * GLOBAL with this tag gives the same instance to every view that asks for "SearchPresenter",
     * SearchLocationFragment among them, so the query is shared across the search tabs.
     */
    @InjectPresenter(type = PresenterType.GLOBAL, tag = "SearchPresenter")
    lateinit var searchPresenter: SearchPresenter

    override fun setEvents(list: List<EventItem>) {
        adapter?.setItems(list)
    }

    override fun search(query: String) {
        if (!isHidden && this::presenter.isInitialized) {
            presenter.searchEvents(query)
        }
    }

    override fun showProfile(profileId: String) {
        (activity as? MainActivity)?.showProfile(profileId)
    }

    override fun showEvent(eventId: String) {
        (activity as? MainActivity)?.showDetailEvent(eventId, false)
    }

    override fun joinEvent(eventId: String, join: Boolean) {
        // Falls back to -1 when there is no adapter or the id is not found. Then nothing changes.
        val position = adapter?.findItemPosById(eventId) ?: -1
        if (position != -1) {
            (adapter?.items?.get(position) as? EventItem)?.joined = join
            // Only the matching row's joined flag is set in place, and only that row is rebound
            // rather than the whole list.
            adapter?.notifyItemChanged(position)
        }
    }

    override fun addEvents(list: List<EventItem>) {
        adapter?.addItems(list)
    }

    override fun addEvent(event: EventItem) {
        // Passes the single event to updateItem instead of adding it as a new row.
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

    companion object {
        const val TAG = "SearchEventsFragment"
        fun instance() = SearchEventsFragment()
    }

    override fun tag() = TAG

}
