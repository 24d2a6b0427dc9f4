/*
 * Request body that carries one search query, sent as the JSON field query.
 */
package com.dravofen.streetvoice.modules.api.models.request

import com.google.gson.annotations.SerializedName

class SearchRequest(@SerializedName("query") var query: String? = null)
