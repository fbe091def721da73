// Stand-in for the host's entry point, doing the host's part only: boots the host stand-in and runs the application starter registered for the command named first.
package com.intellij.idea

import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.awt.EventQueue
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.system.exitProcess

object Main {
  @JvmStatic
  fun main(args: Array<String>) {
    exitProcess(run(args.toList()))
  }

  /**
   * Calls premain and start (or main) of the starter registered under `args[0]`, with all [args]; returns the exit code:
   * the one the program asked the application to exit with (0 unless it asked), 2 when no starter has that name, 1 when the starter throws.
   */
  fun run(args: List<String>): Int {
    val command = args.firstOrNull()
    if (command == null) {
      System.err.println("usage: <command> [arguments]")
      return 2
    }
    val app = ApplicationImpl.boot()
    try {
      val starter = ApplicationStarter.findStarter(command)
      if (starter == null) {
        System.err.println("No application starter is registered for '$command'")
        return 2
      }
      starter.premain(args)
      runBlocking {
        if (starter is ModernApplicationStarter) {
          starter.start(args)
        }
        else {
          val context = when (starter.requiredModality) {
            ApplicationStarter.NOT_IN_EDT -> EmptyCoroutineContext
            ApplicationStarter.ANY_MODALITY -> Dispatchers.EDT + ModalityState.any().asContextElement()
            else -> Dispatchers.EDT
          }
          withContext(context) { starter.main(args) }
        }
      }
      // let the work the starter queued for the event dispatch thread run
      EventQueue.invokeAndWait {}
      return app.exitCode
    }
    catch (t: Throwable) {
      t.printStackTrace()
      return 1
    }
    finally {
      Disposer.dispose(app)
    }
  }
}
