/*
 * Shows musician search results in a list, with a local MusiciansPresenter doing each search and a
 * global SearchPresenter holding the current query. Queries arrive two ways: loadData reads
 * searchPresenter.query, and search(query) takes text pushed in directly. Both paths do nothing
 * while the fragment is hidden or before presenter is set. The presenter replies through
 * setMusicians, addMusicians and showEmptyError. Follow changes come back through followMusician,
 * and profile taps go through the adapter to the presenter and then to showProfile.
 */
package com.dravofen.streetvoice.screens.search.ui

import android.os.Bundle
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseListFragment
import com.dravofen.streetvoice.screens.search.interfaces.MusiciansView
import com.dravofen.streetvoice.screens.search.interfaces.SearchView
import com.dravofen.streetvoice.screens.search.models.ProfileItem
import com.dravofen.streetvoice.screens.search.presenter.MusiciansPresenter
import com.dravofen.streetvoice.screens.search.presenter.SearchPresenter
import com.dravofen.streetvoice.screens.search.ui.adpaters.SearchAdapter

class SearchMusiciansFragment : BaseListFragment<SearchAdapter>(), MusiciansView, SearchView {

    @InjectPresenter
    lateinit var presenter: MusiciansPresenter

    /**
     * This field uses the same tag and GLOBAL type as SearchRouterRouterFragment's field, so both
     * fields receive one shared instance, and the query typed in the router can be read here.
     */
    @InjectPresenter(tag = "SearchPresenter", type = PresenterType.GLOBAL)
    lateinit var searchPresenter: SearchPresenter

    companion object {
        fun instance(): SearchMusiciansFragment {
            return SearchMusiciansFragment()
        }

        const val TAG = "SearchMusiciansFragment"
    }

    override fun title(): Int {
        return R.string.musicians
    }

    /**
     * The refresh flag is ignored, so every load runs a fresh search with the stored query. The
     * isInitialized check avoids the UninitializedPropertyAccessException that reading an unset
     * lateinit field would throw.
     */
    override fun loadData(refresh: Boolean) {
        if (!isHidden && this::presenter.isInitialized) {
            presenter.searchMusicians(searchPresenter.query)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With the scroll-bottom listener cleared, reaching the end of the list asks for nothing
        // more. Setting presenter as the click listener needs the presenter to be bound already,
        // or the lateinit read throws.
        adapter?.setScrollBottomListener(null)
        adapter?.profileClickListener = presenter
    }

    override fun adapter(): SearchAdapter {
        return SearchAdapter(context)
    }

    override fun setMusicians(list: List<ProfileItem>) {
        adapter?.setItems(list)
    }

    override fun showEmptyError() {
        adapter?.showEmpty()
    }

    override fun addMusicians(list: List<ProfileItem>) {
        adapter?.addItems(list)
    }

    override fun search(query: String) {
        if (!isHidden && this::presenter.isInitialized) {
            presenter.searchMusicians(query)
        }
    }

    override fun tag(): String {
        return TAG
    }

    override fun followMusician(profileId: String, follow: Boolean) {
        // The index is -1 both when the adapter is null and when no row has that id, so both cases
        // leave the list untouched.
        val index = adapter?.items?.indexOfFirst { it.id == profileId } ?: -1
        if (index != -1) {
            // The as? cast gives null for a row that is not a ProfileItem.
            val musician = adapter?.items?.get(index) as? ProfileItem
            // Only redraw the row when the follow state actually changes
            if (musician?.isFollowed != follow) {
                musician?.isFollowed = follow
                // Only the changed row is redrawn, not the whole list.
                adapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * If the host is not a MainActivity, the cast gives null and the tap does nothing.
     */
    override fun showProfile(profileId: String) {
        (activity as? MainActivity)?.showProfile(profileId)
    }
}
