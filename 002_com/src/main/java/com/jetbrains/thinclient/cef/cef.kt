package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefHeader
import com.jetbrains.rd.ide.model.RdCefRequest
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import org.cef.network.CefRequest

internal val LOG: Logger = Logger.getInstance(FrontendCefResourceHandler::class.java)

/** The request as the protocol model sends it. */
internal fun CefRequest.toModel(): RdCefRequest {
  val headers = HashMap<String, String>().also(::getHeaderMap)
  return RdCefRequest(url, method, headers.map { (name, value) -> RdCefHeader(name, value) })
}

/** Starts the call for [request] and hands its result to [handler] on [scheduler], unless [lifetime] ends first. */
internal fun <TReq, TRes> IRdCall<TReq, TRes>.startAndAdviseOn(
  lifetime: Lifetime,
  scheduler: IScheduler,
  request: TReq,
  handler: (RdTaskResult<TRes>) -> Unit,
) {
  start(lifetime, request).result.advise(lifetime) { result -> scheduler.queue { lifetime.executeIfAlive { handler(result) } } }
}
