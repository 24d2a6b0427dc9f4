/*
 * Fills the two dependency fields of an AppFirebaseMessageService. injectMembers pulls one value
 * from each Provider given to the constructor and writes it straight into the instance, while the
 * static inject methods set a single field from a value the caller already holds. create just
 * wraps the constructor.
 */
package com.dravofen.streetvoice.modules.push;

import com.dravofen.streetvoice.modules.preferences.PreferencesHelper;
import com.dravofen.streetvoice.screens.chat.ChatConnection;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppFirebaseMessageService_MembersInjector
    implements MembersInjector<AppFirebaseMessageService> {
  private final Provider<PreferencesHelper> preferencesProvider;

  private final Provider<ChatConnection> connectionProvider;

  public AppFirebaseMessageService_MembersInjector(
      Provider<PreferencesHelper> preferencesProvider,
      Provider<ChatConnection> connectionProvider) {
    this.preferencesProvider = preferencesProvider;
    this.connectionProvider = connectionProvider;
  }

  public static MembersInjector<AppFirebaseMessageService> create(
      Provider<PreferencesHelper> preferencesProvider,
      Provider<ChatConnection> connectionProvider) {
    return new AppFirebaseMessageService_MembersInjector(
        preferencesProvider, connectionProvider);
  }

  @Override
  public void injectMembers(AppFirebaseMessageService instance) {
    // Every call fetches from both providers again and overwrites both fields; the values are
    // stored unchecked, so a null from a provider ends up in the field.
    instance.preferences = preferencesProvider.get();
    instance.connection = connectionProvider.get();
  }

  public static void injectPreferences(
      AppFirebaseMessageService instance, PreferencesHelper preferences) {
    instance.preferences = preferences;
  }

  public static void injectConnection(
      AppFirebaseMessageService instance, ChatConnection connection) {
    instance.connection = connection;
  }
}
