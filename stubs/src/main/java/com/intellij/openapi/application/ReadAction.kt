// Stand-in for the host's read actions: non-blocking computations on a pool thread whose result is handed to the event dispatch thread unless they expired.
package com.intellij.openapi.application

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.util.concurrent.Callable
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.function.BooleanSupplier
import java.util.function.Consumer

object ReadAction {
  @JvmStatic
  fun nonBlocking(task: Runnable): NonBlockingReadAction<Void?> = NonBlockingReadAction { task.run(); null }

  @JvmStatic
  fun <T> nonBlocking(task: Callable<T>): NonBlockingReadAction<T> = NonBlockingReadAction(task)

  @JvmStatic
  fun <T> compute(task: () -> T): T = task()
}

class NonBlockingReadAction<T> internal constructor(private val task: Callable<T>) {
  private val expirations = ArrayList<BooleanSupplier>()
  private var uiConsumer: Consumer<in T>? = null
  private var uiModality: ModalityState = ModalityState.defaultModalityState()

  fun withDocumentsCommitted(project: Project): NonBlockingReadAction<T> = this

  fun inSmartMode(project: Project): NonBlockingReadAction<T> = this

  fun expireWhen(expired: BooleanSupplier): NonBlockingReadAction<T> = apply { expirations.add(expired) }

  fun expireWith(parentDisposable: Disposable): NonBlockingReadAction<T> = expireWhen { Disposer.isDisposed(parentDisposable) }

  fun finishOnUiThread(modality: ModalityState, consumer: Consumer<in T>): NonBlockingReadAction<T> = apply {
    uiModality = modality
    uiConsumer = consumer
  }

  private val isExpired: Boolean get() = expirations.any { it.asBoolean }

  /** Runs the computation on [executor]; its result goes to the UI consumer unless the action expired meanwhile. */
  fun submit(executor: Executor): CompletableFuture<T?> {
    val result = CompletableFuture<T?>()
    executor.execute {
      if (isExpired) return@execute result.cancel(false).let {}
      val value = try {
        task.call()
      }
      catch (e: Throwable) {
        result.completeExceptionally(e)
        return@execute
      }
      val consumer = uiConsumer
      if (consumer == null) result.complete(value)
      else ApplicationManager.getApplication().invokeLater({
        if (isExpired) result.cancel(false)
        else {
          consumer.accept(value)
          result.complete(value)
        }
      }, uiModality)
    }
    return result
  }
}

/** Runs [action] on the event dispatch thread: at once when called there, else later. */
fun runInEdt(modalityState: ModalityState? = null, action: () -> Unit) {
  val application = ApplicationManager.getApplication()
  if (java.awt.EventQueue.isDispatchThread()) action() else application.invokeLater({ action() }, modalityState ?: ModalityState.defaultModalityState())
}

/** Runs [action] with the right to read (and to start writing); the stand-in has no locks. */
fun <T> writeIntentReadAction(action: () -> T): T = action()

/** Runs [action] with the right to write; the stand-in has no locks. */
fun <T> runWriteAction(action: () -> T): T = action()
