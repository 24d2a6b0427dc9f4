/*
 * A tag name paired with its popularity, filled by Gson from the matching keys.
 */
package com.dravofen.streetvoice.modules.api.models

import com.google.gson.annotations.SerializedName

data class Tag(
        @SerializedName("name") var name:String,
        @SerializedName("popularity") var popularity: Int
)
