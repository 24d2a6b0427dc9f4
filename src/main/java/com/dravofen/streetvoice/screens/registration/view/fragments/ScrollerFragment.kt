/*
 * Fragment that shows one slide image from the app's assets, chosen by a position passed in the
 * arguments. instance(pos) stores the position under the TAG key. onViewCreated reads it back and
 * either loads that slide or hides the image.
 */
package com.dravofen.streetvoice.screens.registration.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment

class ScrollerFragment : BaseFragment() {
    override fun tag(): String {
        return TAG
    }

    companion object {
        const val TAG = "ScrollerFragment"
        fun instance(pos: Int): ScrollerFragment {
            val scrollerFragment = ScrollerFragment()
            val bundle = Bundle()
            bundle.putInt(TAG, pos)
            scrollerFragment.arguments = bundle
            return scrollerFragment
        }
    }

    private var pos = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scroller, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so the -1 default applies only when arguments
        // is null.
        pos = arguments?.getInt(TAG) ?: -1
        if (activity == null) return
        if (pos != -1) loadImage(requireView().findViewById<ImageView>(R.id.imageView), "file:///android_asset/slide$pos.jpg")
        else requireView().findViewById<ImageView>(R.id.imageView)?.visibility = View.INVISIBLE
    }

}
