/*
 * Carries an optional Event and an optional id string; each stays null unless given.
 */
package com.dravofen.streetvoice.screens.events.bus

import com.dravofen.streetvoice.modules.api.models.Event

class UpdateEventsWrapper(var event: Event? = null, var eventId: String? = null)
