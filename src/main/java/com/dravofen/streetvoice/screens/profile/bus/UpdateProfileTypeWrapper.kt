/*
 * Message class constructed from a single non-null type string argument.
 */
package com.dravofen.streetvoice.screens.profile.bus

class UpdateProfileTypeWrapper(type: String)
