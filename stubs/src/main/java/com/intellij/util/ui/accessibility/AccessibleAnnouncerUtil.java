// Stand-in for the host platform's AccessibleAnnouncerUtil: the stand-in has no screen-reader announcer.
package com.intellij.util.ui.accessibility;

import java.awt.Component;

public final class AccessibleAnnouncerUtil {
  private AccessibleAnnouncerUtil() {}

  public static boolean isAnnouncingAvailable() { return false; }

  public static void announce(Component component, String message, boolean interrupt) {}
}
