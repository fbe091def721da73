package com.intellij.ide.licensing;

/** Ends a licence request: its message, and a longer description where there is one. */
public class RemoteCancelToken extends RuntimeException {
  private final String description;

  public RemoteCancelToken(int keyHigh, char keyMid, String message, String description, short keyLow) {
    super(message);
    this.description = description;
  }

  public String getDescription() { return description; }
}
