/*
 * Makes a RecyclerView linear layout manager's smooth scroll end with the target item centered,
 * not merely brought into view. smoothScrollToPosition builds a CenterSmoothScroller aimed at the
 * position and hands it to startSmoothScroll, whose distance calculation replaces the default edge
 * alignment.
 */
package com.dravofen.streetvoice.screens.common.views.calendar

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

class CenterLayoutManager : LinearLayoutManager {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val centerSmoothScroller = CenterSmoothScroller(recyclerView.context).apply {
            targetPosition = position
        }
        startSmoothScroll(centerSmoothScroller)
    }

    // Scrolls so that the target view ends up centered in the visible area
    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        /**
         * Returns the box center minus the view center: with a box of 0..1000 and a view at
         * 800..900, the result is 500 - 850 = -350. snapPreference is ignored, so the item centers
         * from either direction.
         */
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }
    }
}
