/*
 * One entry of the activity feed: the acting profile with its image, an optional event with its
 * image, and styled text, passed to BaseItem with the fixed value -8 and the profile id.
 */
package com.dravofen.streetvoice.screens.activ.model

import android.text.SpannableStringBuilder

import com.dravofen.streetvoice.screens.base.ui.item.BaseItem

class ActivItem(profileId: String,
                var profileImage: String? = null,
                var eventId: String? = null,
                var eventImage: String? = null,
                var text: SpannableStringBuilder? = null) :
        BaseItem(-8, profileId) {}
