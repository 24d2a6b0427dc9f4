/*
 * Adds to item clicks a follow toggle that takes a profile id and the target state.
 */
package com.dravofen.streetvoice.screens.search.interfaces

import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener

interface ProfileClickListener : BaseItemClickListener {
    fun onFollowClick(profileId: String, follow: Boolean)
}
