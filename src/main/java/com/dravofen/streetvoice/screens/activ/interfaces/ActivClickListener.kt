/*
 * Click callbacks for activity rows, adding profile and event taps that each pass a string id.
 */
package com.dravofen.streetvoice.screens.activ.interfaces

import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener

interface ActivClickListener : BaseItemClickListener {

    fun onProfileClick(id: String)

    fun onEventClick(id: String)
}
