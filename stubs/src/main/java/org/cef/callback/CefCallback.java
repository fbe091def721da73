// Stand-in for the embedded browser's callbacks: an asynchronous step of a request goes on or is cancelled.
package org.cef.callback;

public interface CefCallback {
  void Continue();

  void cancel();
}
