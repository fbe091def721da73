package com.intellij.ide.remote.session;

public class CommandEntry extends com.intellij.ide.remote.session.Entry {
  public CommandEntry(int number) {}
}
