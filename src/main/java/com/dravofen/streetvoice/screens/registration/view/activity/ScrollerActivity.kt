/*
 * Shows a standalone three-page intro pager with a dot indicator bound to it. The clickable text
 * view opens RegistrationRouterActivity and finishes this activity, so Back does not return to the
 * intro.
 */
package com.dravofen.streetvoice.screens.registration.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.app.AppCompatActivity
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.registration.view.fragments.ScrollerFragment
import kotlinx.android.synthetic.main.activity_scroller.*

class ScrollerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scroller)
        viewPager?.adapter = ScrollerAdapter(supportFragmentManager)
        // setViewPager lets the indicator follow the pager directly. Unlike the router activity,
        // no page listener or dot count is set here.
        pageIndicatorView?.setViewPager(viewPager)
        textView?.setOnClickListener {
            RegistrationRouterActivity.start(this@ScrollerActivity)
            finish()
        }
    }

    inner class ScrollerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Only three pages appear here; the -1 page used by the router activity's intro is not
         * included.
         */
        val fragments = listOf(
            ScrollerFragment.instance(1),
            ScrollerFragment.instance(2),
            ScrollerFragment.instance(3))

        override fun getCount(): Int = fragments.size

        override fun getItem(position: Int): ScrollerFragment = fragments[position]
    }

    companion object {
        const val TAG = "ScrollerActivity"

        /**
         * Starts this activity with a plain intent from any context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ScrollerActivity::class.java))
        }
    }
}
