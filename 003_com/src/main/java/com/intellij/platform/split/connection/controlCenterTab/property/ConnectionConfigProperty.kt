package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/** A setting that the widget edits as text; [T] is what its subscribers get on each change. */
abstract class ConnectionConfigProperty<T>(val name: String, defaultValue: String) {
  val value: IProperty<String> = Property(defaultValue)

  abstract val isDefault: Boolean

  abstract fun reset()

  /** Calls [handler] on each later change (not with the current value) while [lifetime] lives. */
  abstract fun subscribeOnChange(lifetime: Lifetime, handler: (T) -> Unit)
}
