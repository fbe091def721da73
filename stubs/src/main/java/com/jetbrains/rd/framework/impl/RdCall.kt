// Stand-in for the rd framework's call and task implementations: both ends of a call live in one process here.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.OptProperty
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.CancellationException

class RdTask<T> : IRdTask<T> {
  override val result: OptProperty<RdTaskResult<T>> = OptProperty()

  fun set(value: T) = result.set(RdTaskResult.Success(value))

  companion object {
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.set(value) }

    fun <T> faulted(error: Throwable): RdTask<T> = RdTask<T>().also { it.result.set(RdTaskResult.Fault(error)) }
  }
}

class RdCall<TReq, TRes> : IRdCall<TReq, TRes>, IRdEndpoint<TReq, TRes> {
  @Volatile
  private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null
  private var handlerScheduler: IScheduler? = null

  override fun set(cancellationScheduler: IScheduler?, handlerScheduler: IScheduler?, handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handlerScheduler = handlerScheduler
    this.handler = handler
  }

  override fun start(lifetime: Lifetime, request: TReq): IRdTask<TRes> {
    val task = RdTask<TRes>()
    val run = {
      val current = handler
      val answer = when {
        !lifetime.isAlive -> RdTask<TRes>().also { it.result.set(RdTaskResult.Cancelled(CancellationException("Lifetime is terminated"))) }
        current == null -> RdTask.faulted(IllegalStateException("No handler is set for the call"))
        else -> try { current(lifetime, request) } catch (e: Throwable) { RdTask.faulted(e) }
      }
      answer.result.advise(lifetime) { task.result.set(it) }
      if (!lifetime.isAlive && !task.result.hasValue) task.result.set(RdTaskResult.Cancelled(CancellationException("Lifetime is terminated")))
    }
    handlerScheduler?.queue(run) ?: run()
    return task
  }

  override suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes {
    val done = CompletableDeferred<RdTaskResult<TRes>>()
    start(lifetime, request).result.advise(Lifetime.eternal) { done.complete(it) }
    return done.await().unwrap()
  }
}

/** Starts the call and runs [onSuccess] with its value once it succeeds. */
fun <TReq, TRes> IRdCall<TReq, TRes>.startAndAdviseSuccess(request: TReq, onSuccess: (TRes) -> Unit) =
  start(Lifetime.eternal, request).result.advise(Lifetime.eternal) { if (it is RdTaskResult.Success) onSuccess(it.value) }
