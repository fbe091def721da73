package com.intellij.ide.remote.session;

public class NamedTask extends com.intellij.ide.remote.session.FlowAction {
  public NamedTask(Runnable task, String text) {}
}
