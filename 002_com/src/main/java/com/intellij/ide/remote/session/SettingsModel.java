package com.intellij.ide.remote.session;

import java.util.concurrent.CompletionStage;

/** A session model whose beans are reached through its event bus. */
public interface SettingsModel extends EventBus {
  CompletionStage<?> retry();
}
