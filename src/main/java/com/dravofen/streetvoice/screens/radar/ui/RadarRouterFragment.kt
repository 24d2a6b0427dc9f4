/*
 * Hosts a tab selector that swaps the screen in R.id.container between RadarFragment and
 * RadarMapFragment. onViewCreated installs the selector's listener before calling toggleLeft, so
 * any change that toggle reports already reaches the listener. Both navigation methods do nothing
 * if the fragment has no fragmentManager.
 */
package com.dravofen.streetvoice.screens.radar.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.radar.ui.view.TabSelectorView

class RadarRouterFragment : BaseFragment() {

    companion object {
        const val TAG = "RadarRouterFragment"

        fun instance() = RadarRouterFragment()
    }

    override fun tag(): String {
        return TAG
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_radar_router, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A checked value of true shows RadarFragment, and false shows RadarMapFragment.
        this.view!!.findViewById<TabSelectorView>(R.id.tabSelector)?.checkedListener = {
            checked ->
            if (checked) navigateToRadar()
            else navigateToMap()
        }
        this.view!!.findViewById<TabSelectorView>(R.id.tabSelector)?.toggleLeft()
    }

    private fun navigateToRadar() {
        // Every switch creates a new fragment instance and replaces the current one.
        // commitAllowingStateLoss lets the commit proceed even after state is saved, at the risk
        // of the change being lost on restore.
        fragmentManager?.beginTransaction()
            ?.replace(R.id.container, RadarFragment.instance())
            ?.commitAllowingStateLoss()
    }

    private fun navigateToMap() {
        fragmentManager?.beginTransaction()
            ?.replace(R.id.container, RadarMapFragment.instance())
            ?.commitAllowingStateLoss()
    }
}
