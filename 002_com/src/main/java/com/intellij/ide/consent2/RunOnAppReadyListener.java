package com.intellij.ide.consent2;

import com.intellij.ide.AppLifecycleListener;
import java.util.List;

/** Runs a task once the application frame is there. */
public final class RunOnAppReadyListener implements AppLifecycleListener {
  private final Runnable task;

  public RunOnAppReadyListener(Runnable task) { this.task = task; }

  @Override
  public void appFrameCreated(List<String> commandLineArgs) { task.run(); }
}
