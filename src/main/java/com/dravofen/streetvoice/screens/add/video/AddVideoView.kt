/*
 * Screen contract: BaseView's calls plus filling the form from a Video and showing a picked image.
 */
package com.dravofen.streetvoice.screens.add.video

import android.net.Uri
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface AddVideoView : BaseView {
    fun setFields(video: Video?)

    fun setImageField(uri: Uri?)
}
