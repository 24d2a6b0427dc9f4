/*
 * Backs a ViewPager with a list of BaseFragment pages, handing out each fragment by position and
 * turning its title resource into text through the held context.
 */
package com.dravofen.streetvoice.screens.base.ui.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment

class BaseViewPagerAdapter(context: Context?, fragmentManager: FragmentManager?)
  : FragmentStatePagerAdapter(fragmentManager) {

  var context: Context? = context
  /**
   * getItem and getPageTitle index this list directly, so getCount returns its size to keep pager
   * positions in range.
   */
  var fragments: List<BaseFragment> = ArrayList()

  override fun getItem(position: Int): Fragment = fragments[position]

  override fun getPageTitle(position: Int): CharSequence? {
    // -1 marks a fragment without a title resource
    if (fragments[position].title() != -1) {
      val string = context?.getString(fragments[position].title())
      // A null context gives an empty title instead of null.
      return string ?: ""
    } else {
      return ""
    }
  }

  override fun getCount(): Int {
    return fragments.size
  }
}
