// Stand-in for the host's promises: a result set once, or an error, handed to the handlers added before or after.
package org.jetbrains.concurrency

import java.util.concurrent.CancellationException

interface Promise<T> {
  fun onSuccess(handler: (T) -> Unit): Promise<T>

  fun onError(handler: (Throwable) -> Unit): Promise<T>
}

class AsyncPromise<T> : Promise<T> {
  private var done = false
  private var result: T? = null
  private var error: Throwable? = null
  private val successHandlers = ArrayList<(T) -> Unit>()
  private val errorHandlers = ArrayList<(Throwable) -> Unit>()

  fun setResult(value: T) = complete(value, null)

  fun setError(e: Throwable) = complete(null, e)

  @Suppress("UNCHECKED_CAST")
  private fun complete(value: T?, e: Throwable?) {
    val (onSuccess, onError) = synchronized(this) {
      if (done) return
      done = true
      result = value
      error = e
      successHandlers.toList() to errorHandlers.toList()
    }
    if (e == null) onSuccess.forEach { it(value as T) } else onError.forEach { it(e) }
  }

  @Suppress("UNCHECKED_CAST")
  override fun onSuccess(handler: (T) -> Unit): Promise<T> {
    val runNow = synchronized(this) { if (!done) successHandlers.add(handler); done && error == null }
    if (runNow) handler(result as T)
    return this
  }

  override fun onError(handler: (Throwable) -> Unit): Promise<T> {
    val failure = synchronized(this) { if (!done) errorHandlers.add(handler); if (done) error else null }
    if (failure != null) handler(failure)
    return this
  }
}

object Promises {
  @JvmStatic
  fun <T> resolvedPromise(value: T): Promise<T> = AsyncPromise<T>().apply { setResult(value) }

  @JvmStatic
  fun <T> rejectedPromise(error: Throwable): Promise<T> = AsyncPromise<T>().apply { setError(error) }

  @JvmStatic
  fun <T> cancelledPromise(): Promise<T> = rejectedPromise(CancellationException("cancelled"))
}

fun <T> resolvedPromise(value: T): Promise<T> = Promises.resolvedPromise(value)

/** A promise resolved with no value. */
@Suppress("UNCHECKED_CAST")
fun <T> resolvedPromise(): Promise<T> = Promises.resolvedPromise(null as T)
