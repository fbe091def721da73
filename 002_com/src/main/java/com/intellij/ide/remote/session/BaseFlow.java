package com.intellij.ide.remote.session;

import java.util.concurrent.CompletionStage;

/** A flow of tasks: run, and told how it goes. */
public abstract class BaseFlow {
  public BaseFlow(Object value1, Object value2, Object value3, Object value4, Object value5, long key) {}
  public abstract CompletionStage<Void> runAsync();
  public abstract void onStart();
  public abstract void onFinish();
  public abstract void onSkip();
  public abstract void onTick(long key);
  public abstract void onRetry();
  public abstract void onProgress(int number, char part1, short part2);
  public abstract void onComplete(long key);
}
