/*
 * Booking place row data: name goes to BaseItem, description feeds the detail dialog.
 */
package com.dravofen.streetvoice.screens.booking

import com.dravofen.streetvoice.screens.base.ui.item.BaseItem

class BookingPlaceInfoItem(id: String, val name: String, val description: String) :
    BaseItem(-15, id, name)
