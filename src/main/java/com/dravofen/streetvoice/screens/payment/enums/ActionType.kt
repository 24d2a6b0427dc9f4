/*
 * Action kinds whose string values the payment presenter compares against.
 */
package com.dravofen.streetvoice.screens.payment.enums

enum class ActionType(var type: String) {

    TYPE_EVENT("event"),

    TYPE_MISSION("mission")

}
