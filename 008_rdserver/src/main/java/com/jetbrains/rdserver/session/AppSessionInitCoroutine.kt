/*
 * Packages the before-initialization notification for an app session as a suspending callable
 * object.
 */
package com.jetbrains.rdserver.session

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener

internal class AppSessionInitCoroutine(
  private val listener: RemoteClientSessionListener,
  private val lifetimeDefinition: LifetimeDefinition,
  private val appSession: RemoteAppSessionImpl,
) {
  suspend operator fun invoke() {
    // Passes the lifetime definition and session unchanged to the listener and returns nothing.
    listener.beforeAppSessionInitialized(lifetimeDefinition, appSession)
  }
}
