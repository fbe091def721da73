// Stand-in for the host's focus manager: the focus owner and the last focused IDE window.
package com.intellij.openapi.wm

import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.Window

class IdeFocusManager private constructor() {
  val focusOwner: Component? get() = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner

  val lastFocusedIdeWindow: Window? get() = KeyboardFocusManager.getCurrentKeyboardFocusManager().activeWindow

  fun requestDefaultFocus(forced: Boolean) {
    lastFocusedIdeWindow?.requestFocus()
  }

  companion object {
    private val instance = IdeFocusManager()

    @JvmStatic
    fun getGlobalInstance(): IdeFocusManager = instance
  }
}
