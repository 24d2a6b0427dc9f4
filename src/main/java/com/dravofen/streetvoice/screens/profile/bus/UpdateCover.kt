/*
 * Holds one nullable cover string as a standalone message object.
 */
package com.dravofen.streetvoice.screens.profile.bus

class UpdateCover(val updateCover: String?)
