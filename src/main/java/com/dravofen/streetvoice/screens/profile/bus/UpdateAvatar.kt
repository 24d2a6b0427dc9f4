/*
 * Holds one nullable avatar string as a standalone message object.
 */
package com.dravofen.streetvoice.screens.profile.bus

class UpdateAvatar(val updateAvatar: String?)
