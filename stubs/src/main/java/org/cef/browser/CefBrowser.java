package org.cef.browser;

// Stand-in for the embedded browser: a browser instance known by its identifier.
public interface CefBrowser {
  int getIdentifier();
}
