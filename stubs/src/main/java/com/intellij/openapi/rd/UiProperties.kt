// Stand-in for the host's UI-bound rd properties.
package com.intellij.openapi.rd

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/** A property that holds [transform] of this one's value and follows its changes while [lifetime] lives. */
fun <T, R> IPropertyView<T>.mapIntoUiProperty(lifetime: Lifetime, transform: (T) -> R): IPropertyView<R> {
  val mapped = Property(transform(value))
  advise(lifetime) { mapped.set(transform(it)) }
  return mapped
}
