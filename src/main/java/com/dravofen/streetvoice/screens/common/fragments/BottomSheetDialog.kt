/*
 * A bottom-sheet dialog that shows an optional title, a close button and a list of BSItem rows. A
 * caller gets a Builder from the companion builder, which creates the dialog instance. The Builder
 * writes title, items and listener straight into that instance's private fields and then adds it
 * with a fragment transaction. onViewCreated reads those fields to fill the header and to wire an
 * AdapterBottomSheet, so the setters must run before show.
 */
package com.dravofen.streetvoice.screens.common.fragments

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.common.adapters.AdapterBottomSheet
import com.dravofen.streetvoice.screens.common.model.BSItem

open class BottomSheetDialog : BottomSheetDialogFragment() {

    private var title :  String? = null
    private var itemList : List<BSItem>? = null
    private var itemListener : ((Int) -> Unit)? = null

    private var adapter: AdapterBottomSheet? = null

    companion object {
        const val TAG = "DialogBottomSheet"

        /**
         * Each call creates a new dialog, so a Builder configures only its own instance.
         */
        fun builder(fragmentManager: FragmentManager): Builder {
            return BottomSheetDialog().Builder(fragmentManager)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_bottom_sheet, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<ImageButton>(R.id.closeImageButton)?.setOnClickListener { dismiss() }

        // A null or empty title hides the whole title container, not just the text view.
        if(title.isNullOrEmpty()){
            this.view!!.findViewById<LinearLayout>(R.id.containerTitle)?.visibility = View.GONE
        } else {
            this.view!!.findViewById<TextView>(R.id.titleTextView)?.text = title
        }

        // With no attached context, no adapter is created and the list stays empty.
        context?.let {
            val adapter = AdapterBottomSheet(it)

            adapter.items = itemList

            // The adapter passes the tapped item's id. The caller's listener runs first, and the
            // sheet is dismissed whether or not a listener was set.
            adapter.listener = {
                itemListener?.invoke(it)
                dismiss()
            }
            this.adapter = adapter
            this.view!!.findViewById<RecyclerView>(R.id.listItems)?.layoutManager = LinearLayoutManager(activity)
            this.view!!.findViewById<RecyclerView>(R.id.listItems)?.adapter = this.adapter
        }
    }

    inner class Builder constructor(private val fragmentManager: FragmentManager) {

        fun setTitle( title : String?) : Builder {
            this@BottomSheetDialog.title = title
            return this
        }

        fun setItems( itemList : List<BSItem>) : Builder {
            this@BottomSheetDialog.itemList = itemList
            return this
        }

        fun setListener(itemListener: ((Int) -> Unit)?) : Builder {
            this@BottomSheetDialog.itemListener = itemListener
            return this
        }

        /**
         * Without an argument, show uses TAG. commitAllowingStateLoss lets the add go ahead after
         * state is saved, and an IllegalStateException from the transaction is printed instead of
         * thrown.
         */
        fun show(tag : String = TAG) {

            try {
                fragmentManager.beginTransaction()?.add(this@BottomSheetDialog, tag)?.commitAllowingStateLoss()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }
}
