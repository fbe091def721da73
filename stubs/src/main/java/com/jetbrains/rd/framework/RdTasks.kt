// Stand-in for the rd framework's calls and tasks: a call runs the handler set on its other end and hands back a task with the result.
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IScheduler

sealed class RdTaskResult<out T> {
  class Success<out T>(val value: T) : RdTaskResult<T>()
  class Cancelled<out T>(val cancellation: Throwable) : RdTaskResult<T>()
  class Fault<out T>(val error: Throwable) : RdTaskResult<T>()

  /** The value, or the throw that stands for the cancellation or the fault. */
  fun unwrap(): T = when (this) {
    is Success -> value
    is Cancelled -> throw cancellation
    is Fault -> throw error
  }
}

interface IRdTask<T> {
  /** Has a value once the task is done. */
  val result: IOptPropertyView<RdTaskResult<T>>
}

interface IRdCall<TReq, TRes> {
  fun start(lifetime: Lifetime, request: TReq): IRdTask<TRes>

  suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes

  suspend fun startSuspending(request: TReq): TRes = startSuspending(Lifetime.eternal, request)
}

interface IRdEndpoint<TReq, TRes> {
  /** Answers each call with [handler], which runs on [handlerScheduler] when one is given. */
  fun set(cancellationScheduler: IScheduler?, handlerScheduler: IScheduler?, handler: (Lifetime, TReq) -> RdTask<TRes>)

  fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) = set(null, null, handler)

  /** Answers each call with [handler], run on [handlerScheduler] when one is given. */
  fun set(handlerScheduler: IScheduler?, handler: (Lifetime, TReq) -> RdTask<TRes>) = set(null, handlerScheduler, handler)

  /** Answers each call at once with the value [handler] computes. */
  fun set(handler: (TReq) -> TRes) = set { _: Lifetime, request: TReq -> RdTask.fromResult(handler(request)) }
}
