/*
 * Checks strings against regular expressions, using fixed compiled patterns for passport numbers
 * and email addresses or a pattern or regex string supplied by the caller.
 */
package com.dravofen.streetvoice.common.utils

import android.text.TextUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

object RegexUtils {
    private val VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE)
    private val PASSPORT_NUMBER_REGEX = Pattern.compile("\\d\\d\\d\\d\\d\\d\\d[A-Z]\\d\\d\\d[A-Z][A-Z]\\d", Pattern.CASE_INSENSITIVE)
    private val PHONE_NUMBER_REGEX = Pattern.compile("^(\\+\\d{3} \\d{2} \\d{3}-\\d{2}-\\d{2})?$", Pattern.CASE_INSENSITIVE)

    /**
     * Empty text fails before anything is compiled; otherwise the regex string is recompiled on
     * each call and must match the whole text.
     */
    fun isFieldValid(text: String, regex: String): Boolean {
        return when (TextUtils.isEmpty(text)) {
            true -> false
            false -> text matches regex.toRegex()
        }
    }

    /**
     * matches() requires all 14 characters to fit, and letters may be in either case.
     */
    fun isPassportNumberValid(number: String): Boolean {
        val matcher: Matcher = PASSPORT_NUMBER_REGEX.matcher(number)
        return matcher.matches()
    }

    /**
     * find() accepts any matching substring unless the given pattern is anchored.
     */
    fun isPhoneNumberValid(phoneNumber: String, pattern: Pattern): Boolean {
        val matcher: Matcher = pattern.matcher(phoneNumber)
        return matcher.find()
    }

    fun isEmailValid(emailStr: String): Boolean {
        val matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(emailStr)
        return matcher.find()
    }
}
