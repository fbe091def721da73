// Stand-in for the host's tool-window kinds, anchors, factories and registrations.
package com.intellij.openapi.wm

import com.intellij.openapi.project.Project

enum class ToolWindowType { DOCKED, FLOATING, SLIDING, WINDOWED }

enum class ToolWindowContentUiType { TABBED, COMBO }

class ToolWindowAnchor private constructor(private val name: String, val isHorizontal: Boolean) {
  override fun toString(): String = name

  companion object {
    @JvmField val TOP: ToolWindowAnchor = ToolWindowAnchor("top", true)
    @JvmField val LEFT: ToolWindowAnchor = ToolWindowAnchor("left", false)
    @JvmField val BOTTOM: ToolWindowAnchor = ToolWindowAnchor("bottom", true)
    @JvmField val RIGHT: ToolWindowAnchor = ToolWindowAnchor("right", false)
  }
}

/** Makes a tool window's contents, when the window is first shown. */
interface ToolWindowFactory {
  fun shouldBeAvailable(project: Project): Boolean = true

  fun init(toolWindow: ToolWindow) {}

  suspend fun manage(toolWindow: ToolWindow, toolWindowManager: ToolWindowManager) {}

  fun createToolWindowContent(project: Project, toolWindow: ToolWindow)
}


