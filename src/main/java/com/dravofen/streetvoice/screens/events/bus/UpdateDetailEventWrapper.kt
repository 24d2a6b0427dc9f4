/*
 * Holds one nullable Event in a mutable property and adds no behavior.
 */
package com.dravofen.streetvoice.screens.events.bus

import com.dravofen.streetvoice.modules.api.models.Event

class UpdateDetailEventWrapper(var event: Event?)
