/*
 * Keeps the item a row was last bound to and sends taps on the whole row to the click listener
 * with that item, so subclasses must call super.bind. It also loads an image URL into an ImageView
 * with Glide, which is skipped when the URL is empty or the view is null.
 */
package com.dravofen.streetvoice.screens.base.ui.viewholder

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dravofen.streetvoice.GlideApp
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener

abstract class BaseViewHolder<I : BaseItem, L: BaseItemClickListener>(itemView: View, itemClickListener: L? = null) : RecyclerView.ViewHolder(itemView) {

    var itemClickListener: L? = null
    var item: I? = null

    init {
        this.itemClickListener = itemClickListener
        itemView.setOnClickListener {
            // Taps before the first bind do nothing, because item is still null.
            item?.let {
                this.itemClickListener?.onItemClick(it)
            }
        }
    }


    open fun bind(item: I) {
        this.item = item
    }

    fun loadImage(imageView: ImageView?, uri: String) {
        if (uri.isNotEmpty() && imageView != null) {
            // The URL passes through configureVideoText first, then configureImageUrl, and the
            // memory cache is skipped.
            GlideApp.with(itemView).load(Utils.configureImageUrl(Utils.configureVideoText(uri)))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
                .into(imageView)
                .onLoadStarted(ContextCompat.getDrawable(itemView.context, R.drawable.preload_bg))
        }
    }
}
