/*
 * Holds one nullable record id, fixed at construction.
 */
package com.dravofen.streetvoice.screens.comments.bus

class UpdateCommentsWrapper(recordId: String?) {

    val recordId: String?

    init {
        this.recordId = recordId
    }

}
