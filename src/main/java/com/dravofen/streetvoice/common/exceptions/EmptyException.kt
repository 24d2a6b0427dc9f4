/*
 * ResponseException subtype with no extra state, so callers can tell it apart by type.
 */
package com.dravofen.streetvoice.common.exceptions

class EmptyException(code: Int, message: String) : ResponseException(code, message)
