/*
 * Holds a nullable Event alongside a mutable integer type code.
 */
package com.dravofen.streetvoice.screens.add.bus

import com.dravofen.streetvoice.modules.api.models.Event

class EventWrapper(var event: Event?, var type: Int)
