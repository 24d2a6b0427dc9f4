/*
 * Holds a nullable Video alongside a mutable integer type code.
 */
package com.dravofen.streetvoice.screens.add.bus

import com.dravofen.streetvoice.modules.api.models.Video

class VideoWrapper(var video: Video?, var type: Int)
