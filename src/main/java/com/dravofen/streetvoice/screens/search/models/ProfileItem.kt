/*
 * Profile item built on BaseItem with -4; isFollowed is mutable, nullable and defaults to false.
 */
package com.dravofen.streetvoice.screens.search.models

import com.dravofen.streetvoice.screens.base.ui.item.BaseItem

class ProfileItem(
  id: String, title: String, val photoUri: String, var isFollowed: Boolean? = false
) : BaseItem(-4, id, title)
