package com.dravofen.streetvoice.common.utils

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * When the list reaches [scrollState] (0 = RecyclerView.SCROLL_STATE_IDLE), reports through
 * [onMiddleItem] the adapter position of the item whose centre is nearest the middle of the list.
 * A subclass names the axis: [middleOf] the list and [centreOf] an item along it.
 */
abstract class MiddleItemFinder(
        private val layoutManager: LinearLayoutManager,
        private val scrollState: Int
) : RecyclerView.OnScrollListener() {

    protected abstract fun middleOf(list: View): Int

    protected abstract fun centreOf(item: View): Int

    protected abstract fun onMiddleItem(pos: Int)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState != scrollState) return
        val middle = middleOf(recyclerView)
        var nearest = RecyclerView.NO_POSITION
        var distance = Int.MAX_VALUE
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return
        for (pos in first..last) {
            val view = layoutManager.findViewByPosition(pos) ?: continue
            val d = Math.abs(centreOf(view) - middle)
            if (d < distance) {
                distance = d
                nearest = pos
            }
        }
        if (nearest != RecyclerView.NO_POSITION) onMiddleItem(nearest)
    }
}
