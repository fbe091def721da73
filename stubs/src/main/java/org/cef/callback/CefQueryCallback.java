package org.cef.callback;

// Stand-in for the embedded browser's answer to a page query.
public interface CefQueryCallback {
  void success(String response);

  void failure(int errorCode, String errorMessage);
}
