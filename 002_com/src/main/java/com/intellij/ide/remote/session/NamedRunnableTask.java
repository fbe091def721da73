package com.intellij.ide.remote.session;

public class NamedRunnableTask extends com.intellij.ide.remote.session.FlowAction {
  public NamedRunnableTask(Runnable task, String text) {}
}
