// Stand-in for the host platform's HttpConfigurable: the stand-in host has no proxy settings page to open.
package com.intellij.util.net;

import javax.swing.JComponent;

public final class HttpConfigurable {
  private HttpConfigurable() {}

  public static boolean editConfigurable(JComponent parent) { return false; }
}
