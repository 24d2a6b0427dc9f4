/*
 * Injects a MessagesPresenter, which the calls below show to be a BasePresenter subtype, with the
 * five base dependencies plus its own ChatConnection. The five base values are set through the
 * static setters of BasePresenter_MembersInjector, and only the connection field is written
 * directly here. injectConnection lets a caller set that one field from a value it already has.
 * Six Providers are held from construction, and create just forwards them to the constructor.
 */
package com.dravofen.streetvoice.screens.chat.presenters;

import android.content.Context;

import com.dravofen.streetvoice.modules.api.ApiHelper;
import com.dravofen.streetvoice.modules.location.LocationHelper;
import com.dravofen.streetvoice.modules.preferences.PreferencesHelper;
import com.dravofen.streetvoice.modules.resources.ResourcesHelper;
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter_MembersInjector;
import com.dravofen.streetvoice.screens.chat.ChatConnection;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagesPresenter_MembersInjector implements MembersInjector<MessagesPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiHelper> apiProvider;

  private final Provider<ResourcesHelper> resourcesProvider;

  private final Provider<PreferencesHelper> preferencesProvider;

  private final Provider<LocationHelper> locationProvider;

  private final Provider<ChatConnection> connectionProvider;

  public MessagesPresenter_MembersInjector(
      Provider<Context> contextProvider,
      Provider<ApiHelper> apiProvider,
      Provider<ResourcesHelper> resourcesProvider,
      Provider<PreferencesHelper> preferencesProvider,
      Provider<LocationHelper> locationProvider,
      Provider<ChatConnection> connectionProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.resourcesProvider = resourcesProvider;
    this.preferencesProvider = preferencesProvider;
    this.locationProvider = locationProvider;
    this.connectionProvider = connectionProvider;
  }

  public static MembersInjector<MessagesPresenter> create(
      Provider<Context> contextProvider,
      Provider<ApiHelper> apiProvider,
      Provider<ResourcesHelper> resourcesProvider,
      Provider<PreferencesHelper> preferencesProvider,
      Provider<LocationHelper> locationProvider,
      Provider<ChatConnection> connectionProvider) {
    return new MessagesPresenter_MembersInjector(
        contextProvider,
        apiProvider,
        resourcesProvider,
        preferencesProvider,
        locationProvider,
        connectionProvider);
  }

  @Override
  public void injectMembers(MessagesPresenter instance) {
    // Each provider is queried once per call, in this order: context, api, resources, preferences,
    // location, then connection. All base fields are therefore set before the connection, and none
    // of the values is checked for null.
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    BasePresenter_MembersInjector.injectApi(instance, apiProvider.get());
    BasePresenter_MembersInjector.injectResources(instance, resourcesProvider.get());
    BasePresenter_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    BasePresenter_MembersInjector.injectLocation(instance, locationProvider.get());
    // BasePresenter_MembersInjector never touches this field, so setting only the base fields
    // would leave connection unset.
    instance.connection = connectionProvider.get();
  }

  public static void injectConnection(
      MessagesPresenter instance, ChatConnection connection) {
    instance.connection = connection;
  }
}
