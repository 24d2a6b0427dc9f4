/*
 * Sets MainActivity's apiHelper and preferencesHelper fields from Providers held since
 * construction. injectMembers fills both at once, and the static inject methods set one field each
 * from a ready value; create only forwards to the constructor.
 */
package com.dravofen.streetvoice.screens;

import com.dravofen.streetvoice.modules.api.ApiHelper;
import com.dravofen.streetvoice.modules.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ApiHelper> apiHelperProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public MainActivity_MembersInjector(
      Provider<ApiHelper> apiHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.apiHelperProvider = apiHelperProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<ApiHelper> apiHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new MainActivity_MembersInjector(apiHelperProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // apiHelper is assigned before preferencesHelper, and get() runs on each call, so calling
    // injectMembers again replaces both fields with whatever the providers return then, null
    // included.
    instance.apiHelper = apiHelperProvider.get();
    instance.preferencesHelper = preferencesHelperProvider.get();
  }

  public static void injectApiHelper(
      MainActivity instance, ApiHelper apiHelper) {
    instance.apiHelper = apiHelper;
  }

  public static void injectPreferencesHelper(
      MainActivity instance, PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
