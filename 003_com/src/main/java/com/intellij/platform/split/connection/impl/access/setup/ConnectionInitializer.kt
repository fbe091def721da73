package com.intellij.platform.split.connection.impl.access.setup

import com.jetbrains.rd.util.lifetime.Lifetime

/** Sets a connection up (handshake, access check) for as long as [Lifetime] lives. */
interface ConnectionInitializer {
  suspend fun initialize(lifetime: Lifetime): AccessDescriptor
}
