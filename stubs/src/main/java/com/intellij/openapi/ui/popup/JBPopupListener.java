package com.intellij.openapi.ui.popup;

// Stand-in for the host's popup listener: told before a popup shows and after it closes.
public interface JBPopupListener {
  default void beforeShown(LightweightWindowEvent event) {}

  default void onClosed(LightweightWindowEvent event) {}
}
