/*
 * Carries a profile id and a follow flag, both mutable.
 */
package com.dravofen.streetvoice.screens.search.bus

class UpdateMusiciansWrapper(var profileId: String, var follow: Boolean) {
}
