package com.intellij.ide.remote.session;

/** A session model whose beans are reached through its event bus. */
public interface SettingsState extends EventBus {
  Object open();
}
