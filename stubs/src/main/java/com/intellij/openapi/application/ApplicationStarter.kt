// Stand-in for the host's application starters: the class the host runs for the command named first on its command line.
package com.intellij.openapi.application

import com.intellij.ide.CliResult
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.impl.ApplicationImpl

interface ApplicationStarter {
  val isHeadless: Boolean get() = true

  /** Where [main] runs: [NON_MODAL] or [ANY_MODALITY] on the event dispatch thread, or [NOT_IN_EDT]. */
  val requiredModality: Int get() = NON_MODAL

  fun premain(args: List<String>) {}

  fun main(args: List<String>) {}

  fun canProcessExternalCommandLine(): Boolean = false

  suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    throw UnsupportedOperationException("${javaClass.name} does not process external command lines")

  companion object {
    const val NON_MODAL: Int = 1
    const val ANY_MODALITY: Int = 2
    const val NOT_IN_EDT: Int = 3

    const val EP_NAME: String = "com.intellij.appStarter"

    /** The starter registered under the command [key], made on first request. */
    fun findStarter(key: String): ApplicationStarter? {
      val element = PluginManagerCore.extensions(EP_NAME).firstOrNull { it.attributes["id"] == key } ?: return null
      return (ApplicationManager.getApplication() as ApplicationImpl).extension(element) as ApplicationStarter
    }
  }
}

abstract class ModernApplicationStarter : ApplicationStarter {
  override val requiredModality: Int get() = ApplicationStarter.NOT_IN_EDT

  final override fun main(args: List<String>): Unit = throw UnsupportedOperationException("use start()")

  abstract suspend fun start(args: List<String>)
}
