package com.intellij.diagnostic;

// Stand-in for the host platform's LoadingState: how far the host has started; the stand-in host is started when the program runs.
public enum LoadingState {
  APP_READY;

  public boolean isOccurred() { return true; }
}
