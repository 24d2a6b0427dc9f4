/*
 * Lists locations as MapMarker rows for the query held in the shared SearchPresenter. A
 * SearchLocationPresenter runs the search and returns results through setLocations or
 * showEmptyError. Requests come from loadData, which uses the stored query, or from search, which
 * is given a new one. Both are skipped while hidden or before injection. A row click goes to the
 * presenter, and showMap opens a map for one marker.
 */
package com.dravofen.streetvoice.screens.search.ui

import android.os.Bundle
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseListFragment
import com.dravofen.streetvoice.screens.base.ui.item.MapMarker
import com.dravofen.streetvoice.screens.search.interfaces.LocationsView
import com.dravofen.streetvoice.screens.search.interfaces.SearchView
import com.dravofen.streetvoice.screens.search.presenter.SearchLocationPresenter
import com.dravofen.streetvoice.screens.search.presenter.SearchPresenter
import com.dravofen.streetvoice.screens.search.ui.adpaters.SearchAdapter

class SearchLocationFragment : BaseListFragment<SearchAdapter>(),
    LocationsView, SearchView {

    /**
     * Adds the map fragment through MainActivity. If the host activity is of another type, this
     * does nothing.
     */
    override fun showMap(locationItem: MapMarker) {
        (activity as? MainActivity)?.addFragment(MarkMapFragment.instance(locationItem))
    }

    companion object {
        const val TAG = "SearchLocationFragment"
        fun instance() = SearchLocationFragment()
    }

    override fun adapter(): SearchAdapter {
        return SearchAdapter(context)
    }

    override fun loadData(refresh: Boolean) {
        // The refresh flag is ignored. The guard keeps a hidden tab from searching and keeps the
        // lateinit presenter from being read before injection.
        if (!isHidden && this::presenter.isInitialized) {
            presenter.searchLocations(searchPresenter.query)
        }
    }

    override fun title() = R.string.location

    @InjectPresenter
    lateinit var presenter: SearchLocationPresenter

    /**
     * Same global tag as in SearchEventsFragment, so both tabs read one query.
     */
    @InjectPresenter(type = PresenterType.GLOBAL, tag = "SearchPresenter")
    lateinit var searchPresenter: SearchPresenter

    override fun setLocations(list: List<MapMarker>) {
        adapter?.setItems(list)
    }

    override fun search(query: String) {
        if (!isHidden && this::presenter.isInitialized) {
            presenter.searchLocations(query)
        }
    }

    override fun showEmptyError() {
        adapter?.showEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter?.apply {
            // Clears the scroll-to-bottom callback, so this list asks for no further pages.
            setScrollBottomListener(null)
            locationClickListener = presenter
        }
    }

    override fun tag() = TAG
}
