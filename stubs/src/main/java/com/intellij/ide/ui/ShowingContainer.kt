// Stand-in for the host's showing container: an invisible holder that counts its components as shown.
package com.intellij.ide.ui

import com.intellij.openapi.project.Project
import javax.swing.JComponent
import javax.swing.JPanel

class ShowingContainer private constructor() : JPanel(null) {
  fun add(component: JComponent) {
    super.add(component)
  }

  fun remove(component: JComponent) {
    super.remove(component)
  }

  companion object {
    private val instance = ShowingContainer()

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun getInstance(project: Project?): ShowingContainer? = instance
  }
}
