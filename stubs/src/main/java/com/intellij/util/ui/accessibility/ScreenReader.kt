// Stand-in for the host's screen-reader support switch (set with the system property "ide.support.screenreaders.enabled").
package com.intellij.util.ui.accessibility

object ScreenReader {
  @JvmStatic
  fun isActive(): Boolean = System.getProperty("ide.support.screenreaders.enabled").toBoolean()
}
