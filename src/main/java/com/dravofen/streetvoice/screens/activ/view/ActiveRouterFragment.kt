/*
 * Hosts the activity lists as tabs in a ViewPager under a TabLayout. When the presenter calls
 * initTabs, it builds a pager adapter whose pages depend on the signed-in profile: musicians get
 * an all list and a personal list, and everyone else gets only the all list. The layout is
 * inflated in onCreateView, and initTabs needs that view to exist because it looks up both widgets
 * in it.
 */
package com.dravofen.streetvoice.screens.activ.view

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.activ.interfaces.ActiveRouterView
import com.dravofen.streetvoice.screens.activ.presenter.ActiveRouterPresenter
import com.dravofen.streetvoice.screens.base.ui.adapter.BaseViewPagerAdapter
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment

class ActiveRouterFragment : BaseFragment(), ActiveRouterView {

    @InjectPresenter
    lateinit var routerPresenter: ActiveRouterPresenter
    lateinit var pagerAdapter: BaseViewPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_router_active, container, false)
    }

    override fun tag(): String {
        return TAG
    }

    override fun initTabs() {
        // childFragmentManager is used because the list pages are nested inside this fragment.
        pagerAdapter = BaseViewPagerAdapter(context, childFragmentManager)
        val userProfile = App.profile
        // A null profile or any type other than musician falls into the single-tab branch.
        if (userProfile?.type == "musician") {
            pagerAdapter.fragments = listOf(ActiveFragment.instance(true), ActiveFragment.instance(false))
        } else {
            pagerAdapter.fragments = listOf(ActiveFragment.instance(true))
        }
        view!!.findViewById<ViewPager>(R.id.viewPagerActivity).adapter = pagerAdapter
        // setupWithViewPager builds the tabs from the adapter of the pager, so the adapter has to
        // be assigned on the line above first.
        view!!.findViewById<TabLayout>(R.id.tabLayoutActivity).setupWithViewPager(view!!.findViewById(R.id.viewPagerActivity))
    }


    companion object {

        const val TAG = "ACTIVE_ROUTER_FRAGMENT"

        fun instance(): ActiveRouterFragment {
            return ActiveRouterFragment()
        }

    }
}
