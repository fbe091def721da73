/*
 * Holds a prepared list of registration models and sends all of them as a single registerActions
 * event when fire is called.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel

internal class SendActionRegistryBlock(
  private val actionsModel: AsyncActionsModel,
  private val models: List<ActionRegistrationModel>,
) {
  suspend fun fire() {
    actionsModel.registerActions.fire(models)
  }
}
