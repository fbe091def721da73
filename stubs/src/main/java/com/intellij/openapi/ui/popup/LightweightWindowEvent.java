package com.intellij.openapi.ui.popup;

// Stand-in for the host's popup and balloon events.
public class LightweightWindowEvent {
  private final Object source;
  private final boolean ok;

  public LightweightWindowEvent(Object source) { this(source, false); }

  public LightweightWindowEvent(Object source, boolean ok) {
    this.source = source;
    this.ok = ok;
  }

  public Object getSource() { return source; }

  public boolean isOk() { return ok; }
}
