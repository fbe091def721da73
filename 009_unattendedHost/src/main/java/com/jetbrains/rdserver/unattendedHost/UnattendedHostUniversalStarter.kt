/*
 * Runs unattended host setup and then hands control to another application starter picked from the
 * remaining arguments. Both premain and start drop the first argument and strip remote-dev
 * arguments before delegating. The first remaining argument names the delegate, and IdeStarter is
 * used otherwise. External command lines are cleaned the same way and passed to
 * CommandLineProcessor.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.CommandLineProcessor
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import com.jetbrains.rdserver.ports.HostPort
import com.jetbrains.rdserver.ports.HostPorts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext

open class UnattendedHostUniversalStarter : ModernApplicationStarter() {
  /**
   * Open so a subclass can change the port passed to UnattendedStarterUtil.start.
   */
  open val defaultPort: HostPort = HostPorts.DEFAULT as HostPort
  override val isHeadless: Boolean = false

  private fun getCleanedArguments(args: List<String>): List<String> {
    return UnattendedStarterUtil.stripRemoteDevArguments(args.drop(1)).toList()
  }

  private fun getDelegateStarter(cleanedArguments: List<String>): ApplicationStarter {
    // An empty argument list or an unknown starter name both fall back to a new IdeStarter.
    return cleanedArguments.getOrNull(0)?.let { ApplicationStarter.findStarter(it) } ?:
           IdeStarter()

  }

  /**
   * Hook with an empty default; it receives cleaned arguments after unattended setup and before
   * the delegate is resolved.
   */
  open suspend fun beforeDelegatingInStart(args: List<String>) {

  }

  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()
    val cleanedArguments = getCleanedArguments(args)
    getDelegateStarter(cleanedArguments).premain(cleanedArguments)
  }

  override suspend fun start(args: List<String>) {
    // Gets the arguments after dropping the first one, but without remote-dev stripping, unlike
    // the delegate.
    UnattendedStarterUtil.start(defaultPort, args.drop(1))
    val cleanedArguments = getCleanedArguments(args)
    beforeDelegatingInStart(cleanedArguments)
    val delegateStarter = getDelegateStarter(cleanedArguments)

    // Modern starters run in the current coroutine; others run main on a context chosen by
    // requiredModality.
    if (delegateStarter is ModernApplicationStarter) {
      delegateStarter.start(cleanedArguments)
    }
    else {
      // 2: any modality on the EDT, 3: not on the EDT, otherwise plain EDT
      withContext(
        when (delegateStarter.requiredModality) {
          2 -> Dispatchers.EDT + ModalityState.any().asContextElement()
          3 -> EmptyCoroutineContext
          else -> Dispatchers.EDT
        }
      ) {
        delegateStarter.main(cleanedArguments)
      }
    }
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    // Suspends until the processor's future completes.
    return CommandLineProcessor.processExternalCommandLine(getCleanedArguments(args), currentDirectory).future.await()
  }
}
