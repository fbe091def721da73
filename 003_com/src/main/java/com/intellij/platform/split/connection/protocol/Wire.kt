package com.intellij.platform.split.connection.protocol

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.impl.access.setup.AccessDescriptor
import com.jetbrains.rd.util.reactive.ISource

/** A client's connection as the host's connection handler sees it. */
interface Wire {
  fun clientId(): ClientId

  /** The confirmation events of this wire, once it has any. */
  fun statusEvents(): ISource<ConfirmationEvent>?

  /** What the connection's setup admitted, once it is set up. */
  fun accessDescriptor(): AccessDescriptor?
}
