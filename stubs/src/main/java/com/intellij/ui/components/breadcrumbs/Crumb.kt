// Stand-in for the host's breadcrumb items.
package com.intellij.ui.components.breadcrumbs

import javax.swing.Action

interface Crumb {
  val text: String?
  val tooltip: String? get() = null
  val contextActions: List<Action> get() = emptyList()
}
