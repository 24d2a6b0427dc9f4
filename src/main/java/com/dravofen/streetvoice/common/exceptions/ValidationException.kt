/*
 * Response exception that also carries the per-field validation errors.
 */
package com.dravofen.streetvoice.common.exceptions

import com.dravofen.streetvoice.modules.api.models.response.ValidationError

class ValidationException(code: Int, message: String, val errors: List<ValidationError>) :
    ResponseException(code, message) {

    /**
     * Returns the first error whose fieldName matches, and throws NoSuchElementException when none
     * does.
     */
    fun getErrorForField(fieldName: String): ValidationError {
        return errors.first { it.fieldName == fieldName }
    }

}
