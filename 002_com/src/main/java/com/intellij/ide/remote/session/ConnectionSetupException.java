package com.intellij.ide.remote.session;

public class ConnectionSetupException extends RuntimeException {
  public ConnectionSetupException(long key, String text) {}
}
