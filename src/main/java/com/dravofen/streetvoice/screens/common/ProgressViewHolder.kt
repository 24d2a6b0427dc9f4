/*
 * A view holder over BaseItem and BaseItemClickListener that only wraps the given view and adds no
 * binding of its own.
 */
package com.dravofen.streetvoice.screens.common

import android.view.View
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener
import com.dravofen.streetvoice.screens.base.ui.viewholder.BaseViewHolder

class ProgressViewHolder(view: View) : BaseViewHolder<BaseItem, BaseItemClickListener>(view)
