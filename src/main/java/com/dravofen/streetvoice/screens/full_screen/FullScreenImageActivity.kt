/*
 * Opens a screen that shows one image from a URL. startFullScreen puts the URL into the launch
 * Intent under FULL_SCREEN_URL, and onCreate reads it back and passes it to a new
 * FullScreenImageFragment.
 */
package com.dravofen.streetvoice.screens.full_screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.activity.BaseActivity

class FullScreenImageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add)
        // Null when the extra is absent; the fragment and presenter both accept a null URL.
        val url = intent.getStringExtra(FULL_SCREEN_URL)
        replaceFragment(FullScreenImageFragment.instance(url))
    }

    companion object {

        const val FULL_SCREEN_URL = "full_screen_url"

        fun startFullScreen(context: Context, url: String?) {
            val intent = Intent(context, FullScreenImageActivity::class.java)
            intent.putExtra(FULL_SCREEN_URL, url)
            context.startActivity(intent)
        }
    }
}
