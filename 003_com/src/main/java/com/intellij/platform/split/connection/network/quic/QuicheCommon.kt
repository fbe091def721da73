package com.intellij.platform.split.connection.network.quic

import com.ochafik.lang.jnaerator.runtime.NativeSize
import java.io.IOException

/** Error codes and value conversions of the quiche C API. */
object QuicheCommon {
  private const val QUICHE_ERR_DONE = -1L

  private val errorNames = arrayOf(
    "DONE", "BUFFER_TOO_SHORT", "UNKNOWN_VERSION", "INVALID_FRAME", "INVALID_PACKET", "INVALID_STATE",
    "INVALID_STREAM_STATE", "INVALID_TRANSPORT_PARAM", "CRYPTO_FAIL", "TLS_FAIL", "FLOW_CONTROL", "STREAM_LIMIT",
    "FINAL_SIZE", "CONGESTION_CONTROL", "STREAM_STOPPED", "STREAM_RESET", "ID_LIMIT", "OUT_OF_IDENTIFIERS", "KEY_UPDATE",
  )

  /** Throws when [result] is an error code other than "done". */
  fun assertQuicheError(label: String, result: Long) {
    if (result < 0 && !result.isQuicheErrDone) throw IOException("$label: ${getQuicheErrorName(result.toInt())}")
  }

  fun getQuicheErrorName(code: Int): String = errorNames.getOrNull(-code - 1)?.let { "QUICHE_ERR_$it ($code)" } ?: "quiche error $code"

  /** The call had nothing to do (no packet to send, no room to write). */
  val Long.isQuicheErrDone: Boolean get() = this == QUICHE_ERR_DONE

  fun Byte.toBoolean(): Boolean = this != 0.toByte()

  fun Boolean.toByte(): Byte = if (this) 1 else 0

  fun Int.toNativeSize(): NativeSize = NativeSize(toLong())
}
