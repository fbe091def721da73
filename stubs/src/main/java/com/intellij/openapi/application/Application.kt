// Stand-in for the host's application: the application-level component manager with its event dispatch thread.
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManager

interface Application : ComponentManager {
  fun invokeLater(runnable: Runnable)

  fun invokeLater(runnable: Runnable, state: ModalityState)

  fun invokeAndWait(runnable: Runnable)

  val isHeadlessEnvironment: Boolean

  /** Ends the application; the program exits with [exitCode]. */
  fun exit(force: Boolean, exitConfirmed: Boolean, restart: Boolean, exitCode: Int = 0)
}
