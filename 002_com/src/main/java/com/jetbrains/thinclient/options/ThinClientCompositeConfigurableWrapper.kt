package com.jetbrains.thinclient.options

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import javax.swing.JComponent

/**
 * A backend page with a local page added under it: the backend page is shown, the children are kept for the tree.
 */
class ThinClientCompositeConfigurableWrapper(
  private val remote: ThinClientRemoteConfigurable,
  child: Configurable,
) : HierarchicalConfigurable, RemoteConfigurableMarker {
  val children: MutableList<Configurable> = mutableListOf(child)

  override fun getDisplayName(): String = remote.displayName

  override fun getParentId(): String? = remote.parentId

  override fun addChild(configurable: Configurable): HierarchicalConfigurable = apply { children.add(configurable) }

  override fun createComponent(): JComponent? = remote.createComponent()

  override fun isModified(): Boolean = remote.isModified

  override fun apply() = remote.apply()

  override fun reset() = remote.reset()

  override fun disposeUIResources() = remote.disposeUIResources()
}
