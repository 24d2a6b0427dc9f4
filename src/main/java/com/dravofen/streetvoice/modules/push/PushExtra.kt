/*
 * Gson model of the push "extra" JSON: "key" selects the notification kind and "actionUser" holds
 * the sender profile; the service matches MESSAGE and FOLLOW.
 */
package com.dravofen.streetvoice.modules.push

import com.google.gson.annotations.SerializedName
import com.dravofen.streetvoice.modules.api.models.Profile

class PushExtra(@SerializedName("key")
                var key: String?,
                @SerializedName("actionUser")
                var profile: Profile?) {

    companion object {
        const val MESSAGE = "newmsg"
        const val FOLLOW = "follow"
        const val OTHER = "other"
    }
}
