/*
 * Keeps a host and model together so one suspending call can send the action registry later.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionsModel

internal class ExtensionCreatedRegistration(
  private val host: BackendActionsRegistrationHost,
  private val model: AsyncActionsModel,
) {
  suspend fun register() {
    host.sendActionRegistry(model)
  }
}
