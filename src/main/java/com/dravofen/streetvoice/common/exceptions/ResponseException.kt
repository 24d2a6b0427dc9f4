/*
 * Base exception for failed responses that pairs a numeric code with the message passed to
 * Exception. EmptyException and ValidationException extend it and inherit the same code-to-text
 * lookup in getString.
 */
package com.dravofen.streetvoice.common.exceptions

import android.content.Context

import com.dravofen.streetvoice.R

open class ResponseException(val code: Int, message: String) : Exception(message) {

    /**
     * Maps each listed code to its matching error string resource through the given context, so
     * 404 resolves to R.string.error_404 and 0 to R.string.error_0. Any unlisted code, such as
     * 999, falls back to the exception's own message, or to an empty string if that message is
     * null. Supporting a new code means adding both a branch here and a matching string resource,
     * because each branch resolves through context.getString.
     */
    fun getString(context: Context): String {
        return when (code) {
            0 -> context.getString(R.string.error_0)
            30 -> context.getString(R.string.error_30)
            31 -> context.getString(R.string.error_31)
            80 -> context.getString(R.string.error_80)
            81 -> context.getString(R.string.error_81)
            82 -> context.getString(R.string.error_82)
            83 -> context.getString(R.string.error_83)
            84 -> context.getString(R.string.error_84)
            85 -> context.getString(R.string.error_85)
            100 -> context.getString(R.string.error_100)
            101 -> context.getString(R.string.error_101)
            103 -> context.getString(R.string.error_103)
            104 -> context.getString(R.string.error_104)
            204 -> context.getString(R.string.error_204)
            205 -> context.getString(R.string.error_205)
            206 -> context.getString(R.string.error_206)
            214 -> context.getString(R.string.error_214)
            302 -> context.getString(R.string.error_302)
            303 -> context.getString(R.string.error_303)
            304 -> context.getString(R.string.error_304)
            401 -> context.getString(R.string.error_401)
            404 -> context.getString(R.string.error_404)
            405 -> context.getString(R.string.error_405)
            406 -> context.getString(R.string.error_406)
            504 -> context.getString(R.string.error_504)
            603 -> context.getString(R.string.error_603)
            604 -> context.getString(R.string.error_604)
            605 -> context.getString(R.string.error_605)
            703 -> context.getString(R.string.error_703)
            704 -> context.getString(R.string.error_704)
            800 -> context.getString(R.string.error_800)
            801 -> context.getString(R.string.error_801)
            903 -> context.getString(R.string.error_903)
            904 -> context.getString(R.string.error_904)
            1003 -> context.getString(R.string.error_1003)
            1104 -> context.getString(R.string.error_1104)
            1203 -> context.getString(R.string.error_1203)
            1204 -> context.getString(R.string.error_1204)
            1401 -> context.getString(R.string.error_1401)
            1402 -> context.getString(R.string.error_1402)
            1403 -> context.getString(R.string.error_1403)
            1404 -> context.getString(R.string.error_1404)
            1405 -> context.getString(R.string.error_1405)
            else -> message ?: ""
        }
    }
}
