/*
 * Builds ChatConnection objects with the no-argument constructor. create always hands out the one
 * shared factory, while get, provideInstance and newChatConnection each return a new
 * ChatConnection per call.
 */
package com.dravofen.streetvoice.screens.chat;

import dagger.internal.Factory;

public final class ChatConnection_Factory implements Factory<ChatConnection> {
  private static final ChatConnection_Factory INSTANCE = new ChatConnection_Factory();

  @Override
  public ChatConnection get() {
    return provideInstance();
  }

  public static ChatConnection provideInstance() {
    return new ChatConnection();
  }

  public static ChatConnection_Factory create() {
    return INSTANCE;
  }

  public static ChatConnection newChatConnection() {
    return new ChatConnection();
  }
}
