/*
 * View contract for the full-screen image screen, adding showImage to BaseView.
 */
package com.dravofen.streetvoice.screens.full_screen

import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface FullScreenImageView : BaseView {
    fun showImage(url: String?)
}
