/*
 * Fills the five shared dependency fields of BasePresenter: context, api, resources, preferences
 * and location. injectMembers pulls one value from each Provider given to the constructor, while
 * the static inject methods set one field each from a ready value.
 * MessagesPresenter_MembersInjector reuses those static methods for the base fields of its
 * presenter. The View type parameter only carries through to the BasePresenter type and plays no
 * part in any assignment.
 */
package com.dravofen.streetvoice.screens.base.presenter;

import android.content.Context;

import com.dravofen.streetvoice.modules.api.ApiHelper;
import com.dravofen.streetvoice.modules.location.LocationHelper;
import com.dravofen.streetvoice.modules.preferences.PreferencesHelper;
import com.dravofen.streetvoice.modules.resources.ResourcesHelper;
import com.dravofen.streetvoice.screens.base.ui.view.BaseView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasePresenter_MembersInjector<View extends BaseView>
    implements MembersInjector<BasePresenter<View>> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiHelper> apiProvider;

  private final Provider<ResourcesHelper> resourcesProvider;

  private final Provider<PreferencesHelper> preferencesProvider;

  private final Provider<LocationHelper> locationProvider;

  public BasePresenter_MembersInjector(
      Provider<Context> contextProvider,
      Provider<ApiHelper> apiProvider,
      Provider<ResourcesHelper> resourcesProvider,
      Provider<PreferencesHelper> preferencesProvider,
      Provider<LocationHelper> locationProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.resourcesProvider = resourcesProvider;
    this.preferencesProvider = preferencesProvider;
    this.locationProvider = locationProvider;
  }

  /**
   * View is inferred at the call site, so one injector class serves presenters of any BaseView
   * subtype.
   */
  public static <View extends BaseView> MembersInjector<BasePresenter<View>> create(
      Provider<Context> contextProvider,
      Provider<ApiHelper> apiProvider,
      Provider<ResourcesHelper> resourcesProvider,
      Provider<PreferencesHelper> preferencesProvider,
      Provider<LocationHelper> locationProvider) {
    return new BasePresenter_MembersInjector<View>(
        contextProvider, apiProvider, resourcesProvider, preferencesProvider, locationProvider);
  }

  @Override
  public void injectMembers(BasePresenter<View> instance) {
    // Fields are written in declaration order, context first. Every call fetches from all five
    // providers, so a second injection overwrites them all, and no returned value is checked for
    // null.
    instance.context = contextProvider.get();
    instance.api = apiProvider.get();
    instance.resources = resourcesProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.location = locationProvider.get();
  }

  /**
   * These static setters take the value directly, so other injectors can fill the base fields
   * without holding this injector or its providers.
   */
  public static <View extends BaseView> void injectContext(
      BasePresenter<View> instance, Context context) {
    instance.context = context;
  }

  public static <View extends BaseView> void injectApi(
      BasePresenter<View> instance, ApiHelper api) {
    instance.api = api;
  }

  public static <View extends BaseView> void injectResources(
      BasePresenter<View> instance, ResourcesHelper resources) {
    instance.resources = resources;
  }

  public static <View extends BaseView> void injectPreferences(
      BasePresenter<View> instance, PreferencesHelper preferences) {
    instance.preferences = preferences;
  }

  public static <View extends BaseView> void injectLocation(
      BasePresenter<View> instance, LocationHelper location) {
    instance.location = location;
  }
}
