/*
 * Sets SplashActivity's api and preferences fields. injectMembers reads one value from each of the
 * two Providers captured at construction, while injectApi and injectPreferences set one field
 * apiece from a value passed in.
 */
package com.dravofen.streetvoice.screens;

import com.dravofen.streetvoice.modules.api.ApiHelper;
import com.dravofen.streetvoice.modules.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<ApiHelper> apiProvider;

  private final Provider<PreferencesHelper> preferencesProvider;

  public SplashActivity_MembersInjector(
      Provider<ApiHelper> apiProvider, Provider<PreferencesHelper> preferencesProvider) {
    this.apiProvider = apiProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<ApiHelper> apiProvider, Provider<PreferencesHelper> preferencesProvider) {
    return new SplashActivity_MembersInjector(apiProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Nothing is cached here, so every call asks both providers again and stores their values
    // without a null check; a null instance throws NullPointerException on this first assignment.
    instance.api = apiProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  public static void injectApi(SplashActivity instance, ApiHelper api) {
    instance.api = api;
  }

  public static void injectPreferences(
      SplashActivity instance, PreferencesHelper preferences) {
    instance.preferences = preferences;
  }
}
