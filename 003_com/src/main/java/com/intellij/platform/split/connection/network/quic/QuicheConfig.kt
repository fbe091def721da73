package com.intellij.platform.split.connection.network.quic

import com.intellij.platform.split.connection.network.quic.QuicheCommon.toNativeSize
import com.sun.jna.Pointer
import java.io.ByteArrayOutputStream
import java.time.Duration

/** A quiche connection configuration (QUIC version 1). */
class QuicheConfig {
  val pointer: Pointer = Quiche.library.quiche_config_new(QUIC_VERSION_1)

  /** Idle timeout and flow-control windows for one bidirectional stream of bulk data. */
  fun setCommonSensibleOptions(idleTimeout: Duration) {
    Quiche.library.quiche_config_set_max_idle_timeout(pointer, idleTimeout.toMillis())
    Quiche.library.quiche_config_set_initial_max_data(pointer, MAX_DATA)
    Quiche.library.quiche_config_set_initial_max_stream_data_bidi_local(pointer, MAX_STREAM_DATA)
    Quiche.library.quiche_config_set_initial_max_stream_data_bidi_remote(pointer, MAX_STREAM_DATA)
    Quiche.library.quiche_config_set_initial_max_streams_bidi(pointer, MAX_STREAMS)
  }

  /** The ALPN protocols, in the wire form: each one prefixed by its length. */
  fun setSupportedProtocols(protocols: Array<String>) {
    val wire = ByteArrayOutputStream()
    for (protocol in protocols) {
      val bytes = protocol.toByteArray(Charsets.US_ASCII)
      wire.write(bytes.size)
      wire.write(bytes)
    }
    val encoded = wire.toByteArray()
    QuicheCommon.assertQuicheError("quiche_config_set_application_protos",
                                   Quiche.library.quiche_config_set_application_protos(pointer, encoded, encoded.size.toNativeSize()).toLong())
  }

  private companion object {
    const val QUIC_VERSION_1 = 0x00000001
    const val MAX_DATA = 10L * 1024 * 1024
    const val MAX_STREAM_DATA = 1024L * 1024
    const val MAX_STREAMS = 100L
  }
}
