package com.dravofen.streetvoice.screens.base

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/**
 * Spans start at the old length, so only the appended text is styled; the trailing space is added
 * after the spans and stays plain. Null or empty text adds nothing, not even the space.
 */
fun SpannableStringBuilder.concat(text: String?, typeFace: Int = Typeface.NORMAL, color: Int = Color.BLACK): SpannableStringBuilder {
    if (text.isNullOrEmpty().not()) {
        val from = length
        val to = from + (text?.length ?: 0)
        append(text)
        setSpan(StyleSpan(typeFace), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(color), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        append(" ")
    }
    return this
}
