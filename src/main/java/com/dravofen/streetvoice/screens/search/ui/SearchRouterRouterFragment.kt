/*
 * Hosts the search screen: an EditText, a clear button and a ViewPager. Once the text is longer
 * than three characters, it goes to the global SearchPresenter and the pager switches from one
 * default page to three result tabs: musicians, events and locations. The clear button empties the
 * text and brings back the default page. The size of adapter.fragments is the mode state: one page
 * means default mode, more than one means results, and empty means no pages have been set yet.
 * Both init methods rebuild only when the mode changes. search(query) does nothing here.
 */
package com.dravofen.streetvoice.screens.search.ui

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.adapter.BaseViewPagerAdapter
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.search.interfaces.SearchView
import com.dravofen.streetvoice.screens.search.presenter.SearchPresenter

class SearchRouterRouterFragment : BaseFragment(), SearchView {

    /**
     * This field is assigned in onViewCreated before initDefaultTab reads it, and reading it
     * earlier throws.
     */
    lateinit var adapter: BaseViewPagerAdapter

    @InjectPresenter(tag = "SearchPresenter", type = PresenterType.GLOBAL)
    lateinit var searchPresenter: SearchPresenter

    companion object {
        fun instance(): SearchRouterRouterFragment {
            return SearchRouterRouterFragment()
        }

        const val TAG = "SearchRouterRouterFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_router_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = BaseViewPagerAdapter(context, childFragmentManager)
        initDefaultTab()
        requireView().findViewById<EditText>(R.id.editText)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A four-character query such as "abcd" is sent, but "abc" is not. Deleting back
                // to three characters keeps the result tabs; only the button goes back to the
                // default page.
                if (s.toString().length > 3) {
                    // The query is passed on to the shared presenter before the result tabs are
                    // built, so pages rebuilt after a clear replay only this query.
                    searchPresenter.search(s.toString())
                    // After the first query, the later calls find three pages already set and
                    // change nothing, so the existing tabs stay.
                    initSearchTabs()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

        })
        requireView().findViewById<Button>(R.id.button)?.setOnClickListener {
            // Clearing the text fires afterTextChanged with an empty string, which fails the
            // length check, so no search runs before the default page comes back.
            requireView().findViewById<EditText>(R.id.editText).text.clear()
            initDefaultTab()
        }
    }

    private fun initSearchTabs() {
        requireView().findViewById<View>(R.id.divider)?.visibility = View.GONE
        // At most one page means default mode, so the three result pages are built only when
        // coming from there.
        if (adapter.fragments.size <= 1) {
            adapter.fragments = listOf(SearchMusiciansFragment.instance(), SearchEventsFragment.instance(), SearchLocationFragment.instance())
            // Setting the adapter on the ViewPager again makes it use the new page list, and
            // setupWithViewPager then rebuilds the tabs from it.
            requireView().findViewById<ViewPager>(R.id.searchViewPager)?.adapter = adapter
            requireView().findViewById<TabLayout>(R.id.tabLayoutSearch)?.setupWithViewPager(requireView().findViewById(R.id.searchViewPager))
            requireView().findViewById<TabLayout>(R.id.tabLayoutSearch)?.visibility = View.VISIBLE
        }
    }

    private fun initDefaultTab() {
        // Switch back to the single default page unless it is already shown
        if(adapter.fragments.isEmpty() || adapter.fragments.size > 1) {
            // The divider is shown only in default mode and hidden while the result tabs are
            // visible.
            requireView().findViewById<View>(R.id.divider)?.visibility = View.VISIBLE
            adapter.fragments = listOf(SearchDefaultFragment.instance())
            requireView().findViewById<ViewPager>(R.id.searchViewPager)?.adapter = adapter
            requireView().findViewById<TabLayout>(R.id.tabLayoutSearch)?.setupWithViewPager(requireView().findViewById(R.id.searchViewPager))
            requireView().findViewById<TabLayout>(R.id.tabLayoutSearch)?.visibility = View.GONE
        }
    }

    override fun tag(): String {
        return TAG
    }

    /**
     * The router only sends queries out through searchPresenter, so it ignores queries it receives
     * as a SearchView.
     */
    override fun search(query: String) {

    }
}
