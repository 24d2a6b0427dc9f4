/*
 * Base fragment for a scrolling list screen that inflates a shared layout, shows or hides a
 * toolbar, gets its adapter from the subclass and sends both paging and swipe-to-refresh to
 * loadData. It fulfils the list view contract by passing items to the adapter and choosing which
 * progress bar to show.
 */
package com.dravofen.streetvoice.screens.base.ui.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.adapter.BaseAdapter
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import kotlinx.android.synthetic.main.fragment_list.view.*

abstract class BaseListFragment<A: BaseAdapter> : BaseFragment(), BaseListView {

    var adapter: A? = null
    // This is read only in onViewCreated, so it has to be set before the view is created.
    var enableToolbar = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (enableToolbar) {
            requireView().toolbar?.visibility = View.VISIBLE
            // A title() of -1 leaves the title that the layout already has.
            if (title() != -1) {
                requireView().title?.text = getString(title())
            }
            requireView().btnBack?.setOnClickListener { fragmentManager?.popBackStack() }
        } else {
            requireView().toolbar?.visibility = View.GONE
        }

        // A new adapter is built each time the view is created, which drops the previous one's
        // items.
        adapter = adapter()

        // Reaching the bottom calls loadData with refresh false to load the next page, while a
        // swipe passes true.
        adapter?.setScrollBottomListener { loadData() }

        requireView().recyclerView?.layoutManager = LinearLayoutManager(context)
        requireView().recyclerView?.adapter = adapter

        requireView().swipeRefreshLay?.setOnRefreshListener {
            loadData(true)
        }
    }

    abstract fun adapter(): A

    abstract fun loadData(refresh: Boolean = false)

    open fun search(query: String) { }

    override fun showProgress(show: Boolean) {
        // The bottom bar is for loading more items, the first bar for an empty list
        requireView().progressBar?.visibility = if (show && requireView().swipeRefreshLay?.isRefreshing == false && adapter?.items?.size ?: -1 > 1) View.VISIBLE else View.GONE
        // An item count of one or less, or a null adapter counted as -1, shows the centred bar.
        // Two or more items show the bottom bar. While the swipe spinner runs, neither bar is
        // shown.
        requireView().progressBarFirst?.visibility = if (show && requireView().swipeRefreshLay?.isRefreshing == false && adapter?.items?.size ?: -1 <= 1) View.VISIBLE else View.GONE

        if (!show) {
            // Hiding progress also stops the swipe spinner.
            requireView().swipeRefreshLay?.isRefreshing = false
        }
    }

    override fun showEmptyError() {
        // Shows the empty state when the list holds only empty or header items, or no items at
        // all.
        if (adapter?.items.orEmpty().none { it.type != BaseAdapter.TYPE_EMPTY && it.type != BaseAdapter.TYPE_HEADER }) {
            adapter?.showEmpty()
        }
    }

    override fun setItems(items: List<BaseItem>) {
        adapter?.setItems(items)
    }

    override fun addItems(items: List<BaseItem>) {
        adapter?.addItems(items)
    }
}
