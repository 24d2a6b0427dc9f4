/*
 * Carries no data, so receiving an instance is itself the signal.
 */
package com.dravofen.streetvoice.screens.profile.bus

class UpdateMission
