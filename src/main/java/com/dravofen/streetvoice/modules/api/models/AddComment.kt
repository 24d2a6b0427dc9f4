/*
 * Request body for addComment; Gson sends text under "text".
 */
package com.dravofen.streetvoice.modules.api.models

import com.google.gson.annotations.SerializedName

class AddComment(@SerializedName("text") var text: String? = null)
