/*
 * Wires a RecyclerView into a snapping, horizontally scrolling day calendar backed by
 * CalendarAdapter and exposes chainable setters. with() must run first: it creates the adapter,
 * and the date and click setters reach it through safe calls, so before with() they do nothing.
 * Null arguments are ignored throughout.
 */
package com.dravofen.streetvoice.screens.common.views.calendar

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.LinearSnapHelper
import com.dravofen.streetvoice.common.utils.MiddleItemFinderHorizontal
import com.dravofen.streetvoice.common.utils.MiddleItemFinderHorizontal.MiddleItemCallback
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import java.util.Date

class CalendarHelper {
    private var calendarAdapter: CalendarAdapter? = null
    private var calendarScrollListener: ((String?) -> Unit)? = null
    private var recyclerView: RecyclerView? = null

    fun with(recyclerView: RecyclerView?): CalendarHelper {
        this.recyclerView = recyclerView
        calendarAdapter = CalendarAdapter(recyclerView?.context)
        val layoutManager = CenterLayoutManager(recyclerView?.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.apply {
            this.layoutManager = layoutManager
            adapter = calendarAdapter
            addItemDecoration(StickyRecyclerHeadersDecoration(calendarAdapter))
        }
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        // Shows the weeks around today and scrolls to today before any dates arrive.
        val dateNow = Date().time
        calendarAdapter?.setDates(listOf(dateNow))
        scrollToDate(dateNow)
        // The finder's callback gets an item index, which is turned into that day's date string
        // for calendarScrollListener; the listener is read at call time, so setScrollListener may
        // come after with().
        recyclerView?.addOnScrollListener(MiddleItemFinderHorizontal(
                recyclerView.context,
                layoutManager,
                MiddleItemCallback {
                    calendarScrollListener?.invoke(calendarAdapter?.items?.get(it)?.date)
                },
                RecyclerView.SCROLL_STATE_IDLE
        ))
        return this
    }

    fun setScrollListener(listener: ((String?) -> Unit)): CalendarHelper {
        calendarScrollListener = listener
        return this
    }

    fun scrollToDate(date: Long?): CalendarHelper {
        date?.let {
            // Positions of -1, meaning the day is outside the built range, are skipped instead of
            // scrolled to.
            calendarAdapter?.getPositionByDate(it)?.takeIf { position -> position != -1 }?.apply {
                recyclerView?.smoothScrollToPosition(this)
            }
        }
        return this
    }

    fun setOnDayClickListener(listener: ((String?) -> Unit)?): CalendarHelper {
        // Only the last listener set is kept; it scrolls to the tapped row unless the position is
        // null or -1, then forwards the date.
        calendarAdapter?.onClickListener = { date, position ->
            if (position != null && position != -1) recyclerView?.smoothScrollToPosition(position)
            listener?.invoke(date)
        }
        return this
    }

    fun setDates(dates: List<Long>?): CalendarHelper {
        dates?.let { calendarAdapter?.setDates(it) }
        return this
    }

    fun addDates(dates: List<Long>?): CalendarHelper {
        dates?.let { calendarAdapter?.addDates(it) }
        return this
    }

    fun addDate(date: Long?): CalendarHelper {
        date?.let { calendarAdapter?.addDate(it) }
        return this
    }

    fun removeDate(date: Long?): CalendarHelper {
        date?.let { calendarAdapter?.removeDate(it) }
        return this
    }
}
