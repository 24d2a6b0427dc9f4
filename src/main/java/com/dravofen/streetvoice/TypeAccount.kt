/*
 * The two account kinds that App.type derives from the stored profile.
 */
package com.dravofen.streetvoice

enum class TypeAccount {
    TYPE_MUSICIAN,
    TYPE_LISTENER
}
