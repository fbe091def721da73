/*
 * Wraps connection setup as a suspending callable: invoking it hands the lifetime definition to
 * the initializer and returns the resulting access descriptor.
 */
package com.jetbrains.rdserver.session

import com.intellij.platform.split.connection.impl.access.setup.AccessDescriptor
import com.intellij.platform.split.connection.impl.access.setup.ConnectionInitializer
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

internal class InitConnectionCoroutine(
  private val connectionInitializer: ConnectionInitializer,
  private val lifetimeDefinition: LifetimeDefinition,
) {
  suspend operator fun invoke(): AccessDescriptor {
    return connectionInitializer.initialize(lifetimeDefinition)
  }
}
