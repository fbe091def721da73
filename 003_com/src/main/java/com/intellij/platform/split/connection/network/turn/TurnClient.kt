package com.intellij.platform.split.connection.network.turn

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.network.turn.data.AllocationInfo
import com.intellij.platform.split.connection.network.turn.data.ChannelInfo
import com.intellij.platform.split.connection.network.turn.message.request.TurnRequestCreator
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import org.ice4j.StunException
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.ErrorCodeAttribute
import org.ice4j.attribute.LifetimeAttribute
import org.ice4j.attribute.XorRelayedAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.message.Response
import org.ice4j.stack.StunStack
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * A client of one TURN server (RFC 5766) over [socket]: it allocates a relayed address, permits peers,
 * binds channels to them and refreshes what it holds. Each request waits for the server's answer;
 * a success response is applied by the request's handler (TurnClient*Request). Once it holds an allocation,
 * a [KeepAliveLoop] looks every [keepAliveDelay] whether the allocation and the bound channels need refreshing.
 */
class TurnClient(
  private val lifetime: Lifetime,
  val socket: TurnSocket,
  private val server: InetSocketAddress,
  private val requestTimeout: Duration = 5.seconds,
  private val keepAliveDelay: Duration = 1.minutes,
) {
  val isKeepAliveThreadRunning: AtomicBoolean = AtomicBoolean(false)

  @Volatile
  var activeAllocationOrNull: AllocationInfo? = null
    private set

  /** Permitted peer addresses and when each permission ends. */
  private val permissions = ConcurrentHashMap<InetAddress, Long>()
  private val pending = ConcurrentHashMap<String, CompletableDeferred<Message>>()
  private val stunStack by lazy { StunStack() }

  init {
    socket.datagrams.adviseOnSpecificAddressPackets(lifetime, server, ::onServerPacket)
    lifetime.onTermination { activeAllocationOrNull?.terminate() }
  }

  private fun onServerPacket(data: ByteArray) {
    // ChannelData messages start with 0b01; STUN messages with 0b00
    if (data.isEmpty() || data[0].toInt() and 0xC0 != 0) return
    val message = try {
      Message.decode(data, 0, data.size)
    }
    catch (e: StunException) {
      logger.debug("Dropped a malformed message from $server", e)
      return
    }
    pending.remove(key(message.transactionID))?.complete(message)
  }

  fun activateAllocationFromSuccessResponse(message: Message) {
    val relayed = (message.getAttribute(Attribute.XOR_RELAYED_ADDRESS) as? XorRelayedAddressAttribute)?.getAddress(message.transactionID)
                  ?: throw TurnError("The allocate response has no relayed address")
    val seconds = (message.getAttribute(Attribute.LIFETIME) as? LifetimeAttribute)?.lifetime ?: DEFAULT_ALLOCATION_LIFETIME_SECONDS
    val allocation = AllocationInfo(lifetime.createNested(), relayed, seconds)
    activeAllocationOrNull?.terminate()
    activeAllocationOrNull = allocation
    logger.info("Allocated $relayed on $server for $seconds s")
  }

  fun updatePeerPermissions(peer: TransportAddress) {
    permissions[peer.address] = System.currentTimeMillis() + PERMISSION_LIFETIME_MILLIS
  }

  fun hasPermission(peer: InetAddress): Boolean = (permissions[peer] ?: 0L) > System.currentTimeMillis()

  fun getOrPutChannelInfo(channelNumber: Char, peer: InetSocketAddress): ChannelInfo =
    socket.peersByChannel.getOrPut(channelNumber) { ChannelInfo(channelNumber, peer) }

  suspend fun allocate(): Message =
    TurnClientAllocateRequest(this)(send("allocate") { MessageFactory.createAllocateRequest() }).also {
      if (!isKeepAliveThreadRunning.get()) lifetime.launch { KeepAliveLoop(this@TurnClient, lifetime, keepAliveDelay).run() }
    }

  suspend fun createPermission(peer: TransportAddress): Message =
    TurnClientCreatePermissionRequest(this, peer)(send("create permission") { id -> MessageFactory.createCreatePermissionRequest(peer, id) })

  suspend fun channelBind(channelNumber: Char, peer: TransportAddress): Message =
    TurnClientChannelBindRequest(this, channelNumber, peer)(send("channel bind") { id -> MessageFactory.createChannelBindRequest(channelNumber, peer, id) })

  suspend fun refreshAllocation() {
    val allocation = activeAllocationOrNull ?: throw TurnError("No allocation to refresh")
    val response = send("refresh") { MessageFactory.createRefreshRequest(allocation.lifetimeSeconds) }
    val seconds = (response.getAttribute(Attribute.LIFETIME) as? LifetimeAttribute)?.lifetime ?: allocation.lifetimeSeconds
    allocation.updateLifetimeFromNow(seconds)
  }

  /** Sends the request that [factory] makes and waits for its answer; an error response or no answer throws [TurnError]. */
  private suspend fun send(label: String, factory: (ByteArray) -> Message): Message {
    val request = TurnRequestCreator.create(label, factory)
    val key = key(request.transactionID)
    val answer = CompletableDeferred<Message>()
    pending[key] = answer
    try {
      socket.datagrams.send(request.encode(stunStack), server)
      val response = withTimeout(requestTimeout) { answer.await() }
      if (response is Response && response.isErrorResponse) {
        val error = response.getAttribute(Attribute.ERROR_CODE) as? ErrorCodeAttribute
        throw TurnError("$label failed on $server: ${error?.errorCode?.code} ${error?.reasonPhrase}")
      }
      return response
    }
    catch (e: TimeoutCancellationException) {
      throw TurnError("$label: no answer from $server in $requestTimeout", e)
    }
    finally {
      pending.remove(key)
    }
  }

  private fun key(transactionId: ByteArray): String = transactionId.joinToString("") { "%02x".format(it) }

  companion object {
    val logger: Logger = Logger.getInstance(TurnClient::class.java)

    private const val DEFAULT_ALLOCATION_LIFETIME_SECONDS = 600
    private const val PERMISSION_LIFETIME_MILLIS = 5 * 60 * 1000L
  }
}
