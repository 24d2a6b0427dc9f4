/*
 * A list entry that adds an image resource, a pay type and a default flag to the base item.
 */
package com.dravofen.streetvoice.screens.payment

import com.dravofen.streetvoice.screens.base.ui.item.BaseItem

class PaymentItem(id: String, title: String, var img: Int, var payType: PayType, var isDefault: Boolean) :
        BaseItem(-11, id, title)
