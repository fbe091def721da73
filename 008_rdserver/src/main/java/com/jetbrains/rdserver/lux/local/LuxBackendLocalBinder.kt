package com.jetbrains.rdserver.lux.local

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.awt.Container
import javax.swing.JComponent

/** Shows some components of a host window to the client with the client's own components, instead of painting them. */
interface LuxBackendLocalBinder {
  enum class AcceptBehavior { ACCEPT_SKIP_SUBTREE, DO_NOT_ACCEPT }

  /** What the client shows in place of [hostComponent]. */
  class BindingInfo(val localComponent: LxLocalComponent, val hostComponent: JComponent)

  fun accept(component: JComponent, adapter: LuxComponentAdapter): AcceptBehavior

  fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): BindingInfo?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<LuxBackendLocalBinder> = ExtensionPointName("com.jetbrains.rdserver.luxLocalBinder")
  }
}

object LuxBackendLocalBindingManager {
  /** Binds, while [lifetime] lasts, each component of [adapter]'s window that a registered binder accepts; its subtree is not looked into. */
  fun bindLocalComponentsIfNeeded(lifetime: Lifetime, adapter: LuxComponentAdapter) {
    val binders = LuxBackendLocalBinder.EP_NAME.extensionList
    if (binders.isEmpty()) return
    fun visit(container: Container) {
      for (child in container.components) {
        val component = child as? JComponent
        val binder = component?.let { c -> binders.firstOrNull { it.accept(c, adapter) == LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE } }
        if (binder == null) {
          (child as? Container)?.let(::visit)
          continue
        }
        val info = binder.bind(lifetime, component, adapter) ?: continue
        adapter.addLocalComponent(lifetime, info.localComponent)
      }
    }
    visit(adapter.window)
  }
}
