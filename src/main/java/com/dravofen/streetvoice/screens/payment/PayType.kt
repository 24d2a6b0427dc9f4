/*
 * Lists the supported payment services, each with its type key, base link, name and description
 * strings and two logo drawables. It also maps a stored type key back to an entry.
 */
package com.dravofen.streetvoice.screens.payment

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import com.dravofen.streetvoice.R

enum class PayType(val type: String, val link: String, @StringRes val nameResId: Int, @StringRes val descriptionResId: Int, @DrawableRes val logo: Int, @DrawableRes val logoSmall: Int) {
    PAYPAL("paypal", "https://www.paypal.me/", R.string.paypal, R.string.paypal_descriptions, R.drawable.ic_logo_paypal, R.drawable.ic_logo_paypal_small),
    LIQPAY("liqpay", "https://www.liqpay.ua/", R.string.liqpay, R.string.liqpay_descriptions, R.drawable.ic_logo_liqpay, R.drawable.ic_logo_liqpay_small),
    YANDEX("yandexMoney", "https://money.yandex.ru/to/", R.string.yamoney, R.string.yamoney_descriptions, R.drawable.ic_logo_yamoney, R.drawable.ic_logo_yamoney_small);

    companion object {
        /**
         * Matches by substring in declaration order, and the first hit wins. For example, "liq"
         * gives LIQPAY and "yandexMoney" gives YANDEX, while "card" matches nothing and falls back
         * to PAYPAL.
         */
        fun fromString(str: String?): PayType {
            for (type in PayType.values()) {
                if (type.type.contains(str ?: "")) {
                    return type
                }
            }
            return PAYPAL
        }
    }
}
