/*
 * Subclass of the support library FileProvider with no added behavior.
 */
package com.dravofen.streetvoice.common

import android.support.v4.content.FileProvider

class GenericFileProvider : FileProvider()
