package com.dravofen.streetvoice.common.utils

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

/**
 * When the list reaches [scrollState] (0 = RecyclerView.SCROLL_STATE_IDLE), reports the adapter
 * position of the item whose centre is nearest the horizontal middle of the list.
 */
class MiddleItemFinderHorizontal(
        context: Context?,
        layoutManager: LinearLayoutManager,
        private val callback: MiddleItemCallback,
        scrollState: Int
) : MiddleItemFinder(layoutManager, scrollState) {

    fun interface MiddleItemCallback {
        fun scrollFinished(pos: Int)
    }

    override fun middleOf(list: View) = list.width / 2

    override fun centreOf(item: View) = (item.left + item.right) / 2

    override fun onMiddleItem(pos: Int) = callback.scrollFinished(pos)
}
