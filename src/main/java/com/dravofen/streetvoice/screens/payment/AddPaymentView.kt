/*
 * Declares the payment screen's display calls: description and logo as resource ids, and link and
 * value as text.
 */
package com.dravofen.streetvoice.screens.payment

import com.dravofen.streetvoice.screens.base.ui.view.BaseView

interface AddPaymentView : BaseView {
    fun showDescription(text: Int)
    fun showLink(link: String)
    fun showValue(link: String)
    fun showLogo(logo: Int)
}
