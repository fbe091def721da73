package org.cef.browser;

// Stand-in for the embedded browser's frames.
public interface CefFrame {
  String getIdentifier();

  String getName();

  String getURL();

  boolean isMain();
}
