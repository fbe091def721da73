package com.intellij.ide.remote.session;

import java.util.concurrent.CompletionStage;

public class BaseFlow {
  public BaseFlow(Object a, Object b, Object c, Object d, Object e, long f) {}
  public CompletionStage<Void> runAsync() { return null; }
  public void onStart() {}
  public void onFinish() {}
  public void onSkip() {}
  public void onTick(long a) {}
  public void onRetry() {}
  public void onProgress(int a, char b, short c) {}
  public void onComplete(long a) {}
}
