package com.intellij.platform.split.connection.network.quic

import com.sun.jna.Memory
import com.sun.jna.Pointer
import java.net.Inet4Address
import java.net.InetSocketAddress

/** A C sockaddr_in or sockaddr_in6 (Linux layout) for an address, as quiche takes it. */
class QuicheSockAddr(address: InetSocketAddress) {
  private val ip = address.address.address
  private val ipv4 = address.address is Inet4Address

  /** The byte length of the structure (socklen_t). */
  val nativeSize: Int = if (ipv4) 16 else 28

  val quicheSockAddr: Pointer = Memory(nativeSize.toLong()).apply {
    clear()
    setShort(0, (if (ipv4) AF_INET else AF_INET6).toShort())
    setByte(2, (address.port shr 8).toByte())
    setByte(3, address.port.toByte())
    write(if (ipv4) 4 else 8, ip, 0, ip.size)
  }

  fun size(): Int = nativeSize

  private companion object {
    const val AF_INET = 2
    const val AF_INET6 = 10
  }
}

val InetSocketAddress.quicheSockAddr: QuicheSockAddr get() = QuicheSockAddr(this)
