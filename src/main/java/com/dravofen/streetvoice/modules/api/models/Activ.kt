/*
 * Gson model of a typed entry with a creation time and the profiles, event or record it refers to.
 * Every field defaults to null.
 */
package com.dravofen.streetvoice.modules.api.models

import com.google.gson.annotations.SerializedName

class Activ(
        @SerializedName("type") var type: String? = null,
        @SerializedName("created") var created: Long? = null,
        @SerializedName("actionUser") var actionUser: Profile? = null,
        @SerializedName("user") var user: Profile? = null,
        @SerializedName("event") var event: Event? = null,
        @SerializedName("record") var record: Record? = null
)
