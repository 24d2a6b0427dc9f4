/*
 * A list item that passes -14 and two empty strings to BaseItem and adds nothing else.
 */
package com.dravofen.streetvoice.screens.common

import com.dravofen.streetvoice.screens.base.ui.item.BaseItem

class ProgressItem : BaseItem(-14, "", "")
