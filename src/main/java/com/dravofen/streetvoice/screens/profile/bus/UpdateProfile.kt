/*
 * Wraps one Profile in a var property that holders may reassign.
 */
package com.dravofen.streetvoice.screens.profile.bus

import com.dravofen.streetvoice.modules.api.models.Profile

class UpdateProfile(var profile: Profile)
