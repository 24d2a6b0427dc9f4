/*
 * Names three operation kinds as Int constants; the source-only IntDef lets lint restrict
 * annotated Ints to them.
 */
package com.dravofen.streetvoice.screens.common.model

import android.support.annotation.IntDef

class BusOperation {
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(CREATE, UPDATE, DELETE)
    annotation class Type

    companion object {
        const val CREATE = 0
        const val UPDATE = 1
        const val DELETE = 2
    }
}
