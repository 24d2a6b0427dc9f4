/*
 * One validation error read by Gson; BaseFragment puts its message on the text field matching
 * fieldName.
 */
package com.dravofen.streetvoice.modules.api.models.response

import com.google.gson.annotations.SerializedName

class ValidationError(
        @SerializedName("fieldName") var fieldName: String? = null,
        @SerializedName("message") var message: String? = null
)
