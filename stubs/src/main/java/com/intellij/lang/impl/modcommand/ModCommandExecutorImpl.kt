// Stand-in for the host's mod-command executor: the stand-in has no windows, so messages are logged and file changes are left to the host's documents.
package com.intellij.lang.impl.modcommand

import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModShowConflicts
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor

open class ModCommandExecutorImpl : ModCommandExecutor {
  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    val result = executeInBatch(context, command)
    result.message?.let { LOG.warn(it) }
  }

  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult = when (command) {
    is ModNothing -> ModCommandExecutor.Result.NOTHING
    is ModDisplayMessage ->
      if (command.kind == ModDisplayMessage.MessageKind.ERROR) ModCommandExecutor.Error(command.messageText) else ModCommandExecutor.Result.SUCCESS
    is ModShowConflicts -> ModCommandExecutor.Result.CONFLICTS
    is ModCompositeCommand -> command.commands().map { executeInBatch(context, it) }.firstOrNull { it is ModCommandExecutor.Error } ?: ModCommandExecutor.Result.SUCCESS
    else -> ModCommandExecutor.Result.SUCCESS
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(ModCommandExecutorImpl::class.java)
  }
}
