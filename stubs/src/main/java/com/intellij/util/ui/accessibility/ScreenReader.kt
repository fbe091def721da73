// Stand-in for the host's screen-reader support switch (set with the system property "host.screenReader").
package com.intellij.util.ui.accessibility

object ScreenReader {
  @JvmStatic
  fun isActive(): Boolean = System.getProperty("host.screenReader").toBoolean()
}
