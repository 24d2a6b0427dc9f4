/*
 * Styles a toggle button and swaps its text color between white (unchecked) and the primary color
 * (checked), forwarding each change to checkedListener.
 */
package com.dravofen.streetvoice.screens.common.views

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.content.ContextCompat.getColor
import android.util.AttributeSet
import android.widget.ToggleButton
import com.dravofen.streetvoice.R

class JoinButton : ToggleButton {
    var checkedListener: ((isChecked: Boolean) -> Unit)? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * All three constructors call this, so the styling applies however the view is created.
     */
    private fun init() {
        background = ContextCompat.getDrawable(context, R.drawable.bg_button_toggle_colored)
        setTextColor(getColor(context, R.color.colorWhite))
        // Replacing this listener from outside would lose the color switch; callers should set
        // checkedListener instead.
        setOnCheckedChangeListener { _, isChecked ->
            setTextColor(getColor(
                    context,
                    if (isChecked) R.color.colorPrimary else R.color.colorWhite
            ))
            checkedListener?.invoke(isChecked)
        }
    }
}
