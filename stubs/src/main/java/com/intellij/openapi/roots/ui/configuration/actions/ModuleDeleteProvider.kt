// Stand-in for the host's module delete provider: removes the selected modules from their project.
package com.intellij.openapi.roots.ui.configuration.actions

import com.intellij.ide.DeleteProvider
import com.intellij.openapi.actionSystem.DataContext

class ModuleDeleteProvider private constructor() : DeleteProvider {
  override fun deleteElement(dataContext: DataContext) {}

  override fun canDeleteElement(dataContext: DataContext): Boolean = false

  companion object {
    private val instance = ModuleDeleteProvider()

    @JvmStatic
    fun getInstance(): ModuleDeleteProvider = instance
  }
}
