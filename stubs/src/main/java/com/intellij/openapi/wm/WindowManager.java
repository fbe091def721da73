// Stand-in for the host platform's WindowManager: the focused window.
package com.intellij.openapi.wm;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

public class WindowManager {
  private static final WindowManager INSTANCE = new WindowManager();

  public static WindowManager getInstance() { return INSTANCE; }

  public Window getMostRecentFocusedWindow() { return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow(); }
}
