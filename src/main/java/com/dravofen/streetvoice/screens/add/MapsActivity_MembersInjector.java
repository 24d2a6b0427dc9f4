/*
 * Gives MapsActivity its locationHelper: injectMembers reads it from the single stored Provider,
 * and injectLocationHelper sets it from a value the caller supplies, bypassing the provider.
 */
package com.dravofen.streetvoice.screens.add;

import com.dravofen.streetvoice.modules.location.LocationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapsActivity_MembersInjector implements MembersInjector<MapsActivity> {
  private final Provider<LocationHelper> locationHelperProvider;

  public MapsActivity_MembersInjector(Provider<LocationHelper> locationHelperProvider) {
    this.locationHelperProvider = locationHelperProvider;
  }

  public static MembersInjector<MapsActivity> create(
      Provider<LocationHelper> locationHelperProvider) {
    return new MapsActivity_MembersInjector(locationHelperProvider);
  }

  @Override
  public void injectMembers(MapsActivity instance) {
    // One get() per call, so repeated injection replaces the field; a null instance throws
    // NullPointerException here.
    instance.locationHelper = locationHelperProvider.get();
  }

  public static void injectLocationHelper(
      MapsActivity instance, LocationHelper locationHelper) {
    instance.locationHelper = locationHelper;
  }
}
