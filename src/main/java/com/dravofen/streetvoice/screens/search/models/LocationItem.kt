package com.dravofen.streetvoice.screens.search.models

import com.dravofen.streetvoice.screens.base.ui.item.BaseItem

/**
 * lat and lon are stored as given; BaseItem always receives -5 here.
 */
class LocationItem(id: String, title: String, val lat: Double, val lon: Double) : BaseItem(-5, id, title)
