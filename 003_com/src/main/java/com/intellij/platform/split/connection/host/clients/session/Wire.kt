package com.intellij.platform.split.connection.host.clients.session

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.creator.TransportInfo
import com.intellij.platform.split.connection.observable.ConnectingState
import com.intellij.platform.split.connection.observable.ConnectionState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/** One client's wire as the host's registry ([NamedFlow]) keeps it: its handle and when it lost its connection. */
class Wire(val handle: Handle) {
  /** When the wire lost its connection (epoch millis); null while it is connected. */
  @Volatile
  var disconnectedAt: Long? = null

  fun channel(): Handle = handle

  override fun toString(): String = "Wire(${handle.connection.displayName}, disconnectedAt=$disconnectedAt)"

  /** The wire's connection and the session that uses it. */
  class Handle(val connection: Connection, val session: Session) {
    fun connection(): Connection = connection

    /** Ends the session and closes the transport; [removed] is the entry the registry dropped (null if none). */
    fun close(removed: Wire?) {
      LoggerFactory.logger().info("Closing ${connection.displayName}" + if (removed == null) " (not registered)" else "")
      session.definition.terminate()
      connection.transportInfo?.state?.close()
    }
  }

  class Session(val definition: LifetimeDefinition) {
    val lifetime: Lifetime get() = definition
  }

  class Connection(val clientId: ClientId, val name: String, val displayName: String) {
    @Volatile
    var transportInfo: TransportInfo? = null

    /** Bytes held for the client (queued, not yet delivered). */
    @Volatile
    var lastUsed: Long = 0L

    val connected: IProperty<Boolean> = Property(false)

    private val state: IProperty<ConnectionState> = Property(ConnectingState)

    fun transportInfo(): TransportInfo? = transportInfo

    fun connectionState(): IPropertyView<ConnectionState> = state
  }
}
