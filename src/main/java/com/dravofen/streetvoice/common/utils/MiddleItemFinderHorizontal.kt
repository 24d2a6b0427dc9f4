package com.dravofen.streetvoice.common.utils

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * When the list reaches [scrollState] (0 = RecyclerView.SCROLL_STATE_IDLE), reports the adapter
 * position of the item whose centre is nearest the horizontal middle of the list.
 */
class MiddleItemFinderHorizontal(
        context: Context?,
        private val layoutManager: LinearLayoutManager,
        private val callback: MiddleItemCallback,
        private val scrollState: Int
) : RecyclerView.OnScrollListener() {

    fun interface MiddleItemCallback {
        fun scrollFinished(pos: Int)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState != scrollState) return
        val middle = recyclerView.width / 2
        var nearest = RecyclerView.NO_POSITION
        var distance = Int.MAX_VALUE
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return
        for (pos in first..last) {
            val view = layoutManager.findViewByPosition(pos) ?: continue
            val d = Math.abs((view.left + view.right) / 2 - middle)
            if (d < distance) {
                distance = d
                nearest = pos
            }
        }
        if (nearest != RecyclerView.NO_POSITION) callback.scrollFinished(nearest)
    }
}
