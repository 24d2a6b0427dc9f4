/*
 * Shows a list of events next to a calendar strip and keeps the two scrolled together, while the
 * presenter supplies data through the view callbacks. Touching either RecyclerView sets
 * listDrivesCalendar, which picks the side that leads. When the list settles, the calendar jumps
 * to the middle item's dateBegin. A calendar scroll or day tap turns a date into a list position.
 * setEvents and addEvents feed the adapter and the calendar together. The location link is opened
 * in onResume and closed in onPause.
 */
package com.dravofen.streetvoice.screens.events.ui.fragments

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.MiddleItemFinderVertical
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.common.views.calendar.CalendarHelper
import com.dravofen.streetvoice.screens.events.interfaces.EventsView
import com.dravofen.streetvoice.screens.events.models.EventItem
import com.dravofen.streetvoice.screens.events.presenter.EventsPresenter
import com.dravofen.streetvoice.screens.events.ui.adapters.EventAdapter

class EventsFragment : BaseFragment(), EventsView {

    @InjectPresenter
    lateinit var presenter: EventsPresenter

    private var adapter: EventAdapter? = null
    private var calendar: CalendarHelper? = null
    // true while the event list drives the calendar, false while the calendar drives the list
    private var listDrivesCalendar = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_event, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both helpers find their views through the view property, which is already set once
        // onViewCreated runs.
        initList()
        initCalendar()

        // resetCount comes before every getEvents here, both on first display and on
        // pull-to-refresh, so each full load starts from the reset state.
        presenter.resetCount()
        presenter.getEvents()

        // These listeners return false, so the touch is not consumed and scrolling still works;
        // they only record which widget the user last touched.
        view.findViewById<RecyclerView>(R.id.calendarView)?.setOnTouchListener { _, _ -> listDrivesCalendar = false; false }
        view.findViewById<RecyclerView>(R.id.rvEvents)?.setOnTouchListener { _, _ -> listDrivesCalendar = true; false }
        view.findViewById<SwipeRefreshLayout>(R.id.refreshEvent).setOnRefreshListener {
            presenter.resetCount()
            presenter.getEvents()
        }
    }

    override fun showProgress(show: Boolean) {
        // While the swipe spinner is showing, show=true is ignored and show=false only stops that
        // spinner; in every other case the base progress indicator is used.
        if (view?.findViewById<SwipeRefreshLayout>(R.id.refreshEvent)?.isRefreshing == true) {
            if (!show) view?.findViewById<SwipeRefreshLayout>(R.id.refreshEvent)?.isRefreshing = false
        } else super.showProgress(show)
    }

    override fun onPause() {
        super.onPause()
        // Paired with connect in onResume, so location is only connected while the fragment is
        // resumed.
        presenter.location.disconnect()
    }

    override fun onResume() {
        super.onResume()
        presenter.location.connect()
    }

    override fun showEmptyError() {
        adapter?.showEmpty()
    }

    override fun setEvents(list: List<EventItem>) {
        adapter?.setItems(list)
        calendar?.setDates(list.map { it.dateBegin })
    }

    override fun addEvents(list: List<EventItem>) {
        adapter?.addItems(list)
        calendar?.addDates(list.map { it.dateBegin })
    }

    override fun showProfile(profileId: String) {
        (activity as? MainActivity)?.showProfile(profileId)
    }

    override fun showEvent(eventId: String) {
        (activity as? MainActivity)?.showDetailEvent(eventId, false)
    }

    override fun joinEvent(eventId: String, join: Boolean) {
        // A result of -1 means the id is not in the adapter, and then nothing changes; otherwise
        // the joined flag is set in place and only that row is redrawn.
        adapter?.findItemPosById(eventId)?.let { if (it != -1) {
            (adapter?.getItem(it) as? EventItem)?.joined = join
            adapter?.notifyItemChanged(it)
        }}
    }

    override fun addEvent(event: EventItem) {
        adapter?.updateItem(event)
        // The event's date is also added to the calendar so that the new event's day can be
        // picked.
        calendar?.addDate(event.dateBegin)
    }

    override fun removeEvent(eventId: String) {
        adapter?.removeItem(eventId)
    }

    override fun shareEvent(event: EventItem) {
        share(event)
    }

    override fun showComments(recordId: String) {
        (activity as? MainActivity)?.showComments(recordId)
    }

    private fun initList() {
        adapter = EventAdapter(context).apply {
            eventClickListener = presenter
        }

        val manager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.rvEvents)?.apply {
            layoutManager = manager
            adapter = this@EventsFragment.adapter
            // The callback property is declared below, but property initializers run at
            // construction, so it is not null here.
            addOnScrollListener(MiddleItemFinderVertical(this@EventsFragment.context, manager, eventsScrollCallback, 0))
        }
    }

    private fun initCalendar() {
        calendar = CalendarHelper().with(view?.findViewById<RecyclerView>(R.id.calendarView))
            .setOnDayClickListener { date ->
                adapter?.getPosition(date ?: "")?.let {
                    if (it != -1) view?.findViewById<RecyclerView>(R.id.rvEvents)?.smoothScrollToPosition(it)
                }
            }
            .setScrollListener(calendarScrollCallback)
    }

    private val eventsScrollCallback = object : MiddleItemFinderVertical.MiddleItemCallback {
        override fun scrollFinished(pos: Int) {
            // Only followed while the list leads, so a calendar scroll that this call causes does
            // not scroll the list back.
            if (listDrivesCalendar) calendar?.scrollToDate((adapter?.getItem(pos) as? EventItem)?.dateBegin)
        }
    }

    private val calendarScrollCallback: (String?) -> Unit = {
        if (!listDrivesCalendar) adapter?.getPosition(it ?: "")?.let {
            if (it != -1) view?.findViewById<RecyclerView>(R.id.rvEvents)?.smoothScrollToPosition(it)
        }
    }

    override fun tag(): String = TAG

    companion object {
        const val TAG = "EVENT_FRAGMENT"
        fun instance() = EventsFragment()
    }
}
