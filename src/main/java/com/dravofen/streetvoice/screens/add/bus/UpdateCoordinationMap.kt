/*
 * Data class pairing nullable latitude and longitude, with value-based equality and copy.
 */
package com.dravofen.streetvoice.screens.add.bus

data class UpdateCoordinationMap(var lat: Double?, var lon: Double?)
