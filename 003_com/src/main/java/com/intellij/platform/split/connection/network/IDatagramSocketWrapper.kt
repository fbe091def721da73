package com.intellij.platform.split.connection.network

import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.InetSocketAddress

/** A UDP socket shared by several users: each one takes the datagrams of the peer it talks to. */
interface IDatagramSocketWrapper {
  val localAddress: InetSocketAddress?

  fun send(data: ByteArray, address: InetSocketAddress)

  /** Calls [handler] with each datagram that comes from [remoteAddress] while [lifetime] lives. */
  fun adviseOnSpecificAddressPackets(lifetime: Lifetime, remoteAddress: InetSocketAddress, handler: (ByteArray) -> Unit)

  /** Calls [handler] with each datagram that no address-specific handler took, while [lifetime] lives. */
  fun adviseOnRemainingPackets(lifetime: Lifetime, handler: (InetSocketAddress, ByteArray) -> Unit)
}
