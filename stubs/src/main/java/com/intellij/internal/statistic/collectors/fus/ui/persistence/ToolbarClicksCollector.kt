// Stand-in for the host's toolbar-click statistics (logged only).
package com.intellij.internal.statistic.collectors.fus.ui.persistence

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Logger
import java.awt.event.InputEvent

object ToolbarClicksCollector {
  @JvmStatic
  fun record(action: AnAction, place: String, inputEvent: InputEvent?, dataContext: DataContext) {
    Logger.getInstance(ToolbarClicksCollector::class.java).debug("toolbar click: ${action.javaClass.name} at $place")
  }
}
