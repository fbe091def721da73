// Stand-in for the host's application: boots from the plug-in descriptors, runs UI work on the AWT event queue.
package com.intellij.openapi.application.impl

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.components.Service
import com.intellij.openapi.util.Disposer
import com.intellij.serviceContainer.ComponentManagerImpl
import java.awt.EventQueue
import java.awt.GraphicsEnvironment

class ApplicationImpl private constructor() : ComponentManagerImpl(Service.Level.APP), Application {
  override fun invokeLater(runnable: Runnable) = EventQueue.invokeLater(runnable)

  override fun invokeLater(runnable: Runnable, state: ModalityState) = EventQueue.invokeLater(runnable)

  override fun invokeAndWait(runnable: Runnable) {
    if (EventQueue.isDispatchThread()) runnable.run() else EventQueue.invokeAndWait(runnable)
  }

  override val isHeadlessEnvironment: Boolean get() = GraphicsEnvironment.isHeadless()

  /** The code the program exits with, as asked by [exit]. */
  @Volatile
  var exitCode: Int = 0
    private set

  override fun exit(force: Boolean, exitConfirmed: Boolean, restart: Boolean, exitCode: Int) {
    this.exitCode = exitCode
    Disposer.dispose(this)
  }

  override fun toString(): String = "Application"

  companion object {
    /** Makes the application and sets it as the running one. */
    @JvmStatic
    fun boot(): ApplicationImpl = ApplicationImpl().also(ApplicationManager::setApplication)
  }
}
