@file:Suppress("ClassName", "PropertyName")

package com.jetbrains.quiche.stubs

import com.sun.jna.Pointer
import com.sun.jna.Structure

/** quiche_send_info: where quiche wants a datagram sent from and to, and when; laid over memory that the caller owns. */
@Structure.FieldOrder("from", "from_len", "to", "to_len", "at_sec", "at_nsec")
class quiche_send_info(memory: Pointer) : Structure(memory) {
  @JvmField var from: ByteArray = ByteArray(SOCKADDR_STORAGE_SIZE)
  @JvmField var from_len: Int = 0
  @JvmField var to: ByteArray = ByteArray(SOCKADDR_STORAGE_SIZE)
  @JvmField var to_len: Int = 0
  @JvmField var at_sec: Long = 0
  @JvmField var at_nsec: Long = 0

  private companion object {
    const val SOCKADDR_STORAGE_SIZE = 128
  }
}
