// Stand-in for the host's loading panel: a panel whose content is added to an inner panel, marked as loading until stopped.
package com.intellij.ui.components

import com.intellij.openapi.Disposable
import java.awt.BorderLayout
import java.awt.Component
import java.awt.LayoutManager
import javax.swing.JPanel

class JBLoadingPanel(layout: LayoutManager?, parent: Disposable) : JPanel(BorderLayout()) {
  val contentPanel: JPanel = JPanel(layout)

  var isLoading: Boolean = false
    private set

  init {
    super.addImpl(contentPanel, BorderLayout.CENTER, -1)
  }

  fun startLoading() {
    isLoading = true
  }

  fun stopLoading() {
    isLoading = false
  }

  override fun addImpl(comp: Component, constraints: Any?, index: Int) = contentPanel.add(comp, constraints, index)
}
