/*
 * Holds a nullable Record with an integer type that defaults to 1.
 */
package com.dravofen.streetvoice.screens.add.bus

import com.dravofen.streetvoice.modules.api.models.Record

class RecordWrapper(var record: Record?, var type: Int = 1)
