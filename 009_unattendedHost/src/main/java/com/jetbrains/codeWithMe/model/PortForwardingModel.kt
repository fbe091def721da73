package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.reactive.Signal

/** The protocol model of port forwarding that the host binds to each client connection. */
class PortForwardingModel {
  /** Asks the client to open a URL in its browser. */
  val openUrlInBrowser: ISignal<String> = Signal()

  /** Asks the client's user whether a port of the client may be forwarded to the host; the answer is true when it may. */
  val askReverseForwardingConfirmation: RdCall<Int, Boolean> = RdCall()
}

val IProtocol.portForwardingModel: PortForwardingModel get() = getOrCreateExtension(PortForwardingModel::class) { PortForwardingModel() }
