/*
 * Lists popular musicians and searches musicians by query, through a SearchAdapter and a
 * MusiciansPresenter that also handles profile taps. Paging uses the presenter's counter. A
 * refresh resets it, then lastMusicians() is called, then the counter is incremented, so each
 * later loadData(false) runs with the next value. Results come back through setMusicians for a
 * whole list and addMusicians for appended items.
 */
package com.dravofen.streetvoice.screens.search.ui

import android.os.Bundle
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseListFragment
import com.dravofen.streetvoice.screens.search.interfaces.MusiciansView
import com.dravofen.streetvoice.screens.search.models.ProfileItem
import com.dravofen.streetvoice.screens.search.presenter.MusiciansPresenter
import com.dravofen.streetvoice.screens.search.ui.adpaters.SearchAdapter

class PopularMusiciansFragment : BaseListFragment<SearchAdapter>(), MusiciansView {

    @InjectPresenter
    lateinit var presenter: MusiciansPresenter

    companion object {
        const val TAG = "PopularMusiciansFragment"
        fun instance() =
                PopularMusiciansFragment()
    }

    override fun tag() = TAG

    override fun title() = R.string.musicians

    override fun adapter() =
            SearchAdapter(context)

    override fun loadData(refresh: Boolean) {
        if (refresh) presenter.resetCount()
        presenter.lastMusicians()
        // The increment happens right after the request is started, not when its results arrive. A
        // second call made before the first returns therefore already sees the advanced counter.
        presenter.incrementCount()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableToolbar = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taps on profiles in the list go to the presenter.
        adapter?.profileClickListener = presenter
        // The first load goes through loadData(true), so the counter is reset before the first
        // request.
        loadData(true)
    }

    override fun setMusicians(list: List<ProfileItem>) {
        adapter?.setItems(list)
    }

    override fun search(query: String) {
        // Ignored while hidden or before the presenter field is injected, since reading an unset
        // lateinit would throw.
        if (!isHidden && this::presenter.isInitialized) presenter.searchMusicians(query)
    }

    override fun addMusicians(list: List<ProfileItem>) {
        adapter?.addItems(list)
    }

    override fun showProfile(profileId: String) {
        (activity as? MainActivity)?.showProfile(profileId)
    }

    override fun followMusician(profileId: String, follow: Boolean) {
    }
}
