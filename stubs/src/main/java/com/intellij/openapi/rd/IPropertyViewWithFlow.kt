// Stand-in for the host's bridge from rd properties to coroutine flows.
package com.intellij.openapi.rd

import com.jetbrains.rd.util.reactive.IPropertyView
import kotlinx.coroutines.flow.Flow

/** A property that can also be collected as a flow of its values. */
interface IPropertyViewWithFlow<out T> : IPropertyView<T> {
  fun asFlow(): Flow<T>
}
