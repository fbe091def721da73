package com.intellij.ide.remote.session;

import java.util.concurrent.CompletionStage;

/** What runs a flow's tasks and is told how the flow goes. */
public interface TaskHost {
  CompletionStage<?> runAsync();

  void onStart();

  void onFinish();

  void onSkip();

  void onRetry();
}
