package com.dravofen.streetvoice.screens.base.ui.item

import com.dravofen.streetvoice.screens.base.ui.adapter.BaseAdapter

/**
 * Section title row; the button is hidden when buttonText is null or empty.
 */
class HeaderItem(id: String, title: String, val buttonText: String?) : BaseItem(BaseAdapter.TYPE_HEADER, id, title)
