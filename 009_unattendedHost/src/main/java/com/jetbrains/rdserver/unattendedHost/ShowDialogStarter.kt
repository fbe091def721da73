package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.util.application

/**
 * Shows a settings dialog, or runs the action behind one, named by the argument after the command.
 */
class ShowDialogStarter : ModernApplicationStarter() {
  override val isHeadless: Boolean get() = false

  override suspend fun start(args: List<String>) {
    val result = processExternalCommandLine(args, null)
    result.message?.let(::println)
    if (result.exitCode != 0) {
      application.invokeLater { application.exit(true, true, false, result.exitCode) }
    }
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    ProcessExternalCommandLineCoroutine(args.getOrNull(1), this).invokeSuspend()

  /** Performs the registered action [actionId] on the event dispatch thread. */
  fun invokeAction(actionId: String) {
    val action = ActionManager.getInstance().getAction(actionId) ?: error("No action $actionId")
    application.invokeAndWait { action.actionPerformed(AnActionEvent(PLACE)) }
  }

  private companion object {
    const val PLACE = "ShowDialogStarter"
  }
}
