/*
 * Builds a two-button selector that keeps one button active by setting isActivated and swapping
 * primary and white text colours. Clicks call toggleLeft or toggleRight, which report the choice
 * through checkedListener, with true meaning left. The left button starts active; the listener is
 * still null during construction, so that initial state is not reported.
 */
package com.dravofen.streetvoice.screens.radar.ui.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.dravofen.streetvoice.R
import kotlinx.android.synthetic.main.view_tab_selector.view.*

class TabSelectorView : LinearLayout {
	
	constructor(context: Context) : super(context) {
		init()
	}
	
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		init()
	}
	
	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init()
	}

	private fun init() {
		LayoutInflater.from(context).inflate(R.layout.view_tab_selector, this)

		leftButton?.setOnClickListener { toggleLeft() }
		rightButton?.setOnClickListener { toggleRight() }
		toggleLeft()

		rightText?.apply {
			rightButton?.text = this
		}
		leftText?.apply {
			leftButton?.text = this
		}
	}

	var checkedListener: ((left: Boolean) -> Unit)? = null

	// The setter writes the label straight to its button, so it can be set at any time after
	// construction.
	var leftText: String? = null
		set(value) {
			field = value
			leftButton?.text = value
		}
	var rightText: String? = null
		set(value) {
			field = value
			rightButton?.text = value
		}

	// Even when left is already active, calling this again still invokes the listener.
	fun toggleLeft() {
		leftButton?.isActivated = true
		leftButton?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))

		rightButton?.isActivated = false
		rightButton?.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
		checkedListener?.invoke(true)
	}

	fun toggleRight() {
		rightButton?.isActivated = true
		rightButton?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))

		leftButton?.isActivated = false
		leftButton?.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
		checkedListener?.invoke(false)
	}
}
