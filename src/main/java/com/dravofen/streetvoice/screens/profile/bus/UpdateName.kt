/*
 * Pairs a nullable name with a nullable location in one message.
 */
package com.dravofen.streetvoice.screens.profile.bus

class UpdateName(val updateName: String?, val updateLocation: String?)
