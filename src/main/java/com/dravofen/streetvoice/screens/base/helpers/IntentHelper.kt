package com.dravofen.streetvoice.screens.base.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentHelper {

    /**
     * Opens the link in a browser; a link without a scheme gets "http://". Null or empty does nothing.
     */
    fun openBrowser(context: Context?, link: String?) {
        if (context == null || link.isNullOrEmpty()) return
        val url = if (link.contains("://")) link else "http://$link"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
