package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.data.ChannelState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.runBlocking
import org.ice4j.Transport
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.AttributeFactory
import org.ice4j.attribute.ChannelNumberAttribute
import org.ice4j.attribute.ErrorCodeAttribute
import org.ice4j.attribute.XorPeerAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.message.Response
import org.ice4j.stack.StunStack
import org.ice4j.stack.TransactionID
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.InetSocketAddress

class TurnResponsesTest {
  private val lifetime = LifetimeDefinition()
  private val requests = mutableListOf<Message>()
  private var answer: (Message) -> Response = { MessageFactory.createCreatePermissionResponse() }
  private var toClient: (ByteArray) -> Unit = {}

  /** A TURN server on this machine: it decodes each request as a server would and answers with [answer], under the request's id. */
  private val socket = TurnSocket(object : IDatagramSocketWrapper {
    override val localAddress: InetSocketAddress? = null
    override fun send(data: ByteArray, address: InetSocketAddress) {
      val request = Message.decode(data, 0, data.size).also { requests.add(it) }
      toClient(answer(request).apply { transactionID = request.transactionID }.encode(StunStack()))
    }
    override fun adviseOnSpecificAddressPackets(lifetime: Lifetime, remoteAddress: InetSocketAddress, handler: (ByteArray) -> Unit) {
      toClient = handler
    }
    override fun adviseOnRemainingPackets(lifetime: Lifetime, handler: (InetSocketAddress, ByteArray) -> Unit) = Unit
  })
  private val client = TurnClient(lifetime, socket, InetSocketAddress("127.0.0.1", 3478))
  private val peer = TransportAddress("127.0.0.1", 40000, Transport.UDP)

  @AfterEach
  fun end() = lifetime.terminate()

  /** Gives [response] a transaction id, encodes it as the server would and decodes it as the client does. */
  private fun onWire(response: Response, build: Response.(ByteArray) -> Unit = {}): Message {
    val id = TransactionID.createNewTransactionID().bytes
    response.transactionID = id
    response.build(id)
    val bytes = response.encode(StunStack())
    return Message.decode(bytes, 0, bytes.size)
  }

  @Test
  fun `allocate success response activates the relayed address for its lifetime`() = runBlocking {
    val relayed = TransportAddress("127.0.0.1", 50000, Transport.UDP)
    val response = onWire(MessageFactory.createRefreshResponse(300)) { id ->
      setMessageType(Message.ALLOCATE_RESPONSE)
      putAttribute(AttributeFactory.createXorRelayedAddressAttribute(relayed, id))
    }

    assertEquals(response, TurnClientAllocateRequest(client)(response))

    val allocation = client.activeAllocationOrNull!!
    assertEquals(relayed, allocation.relayedAddress)
    assertEquals(300, allocation.lifetimeSeconds)
    assertTrue(!allocation.isRefreshRequired)
  }

  @Test
  fun `allocate response without a relayed address is refused`() {
    val response = onWire(MessageFactory.createRefreshResponse(300)) { setMessageType(Message.ALLOCATE_RESPONSE) }
    assertThrows<TurnError> { runBlocking { TurnClientAllocateWithAuthRequest(client)(response) } }
    assertNull(client.activeAllocationOrNull)
  }

  @Test
  fun `the client permits peers and binds a channel with the addresses the server reads`() = runBlocking {
    val other = TransportAddress("127.0.0.1", 40001, Transport.UDP)
    client.createPermission(peer)
    client.createPermission(other)
    assertTrue(client.hasPermission(peer.address) && client.hasPermission(other.address))

    val channel = 0x4001.toChar()
    answer = { MessageFactory.createChannelBindResponse() }
    client.channelBind(channel, peer)
    val info = socket.peersByChannel.getValue(channel)
    assertEquals(ChannelState.ACTIVE, info.state.value)
    assertTrue(info.expiresAt > System.currentTimeMillis() && !info.isRefreshRequired)

    assertEquals(listOf(peer, other, peer), requests.map {
      (it.getAttribute(Attribute.XOR_PEER_ADDRESS) as XorPeerAddressAttribute).getAddress(it.transactionID)
    })
    assertEquals(channel, (requests.last().getAttribute(Attribute.CHANNEL_NUMBER) as ChannelNumberAttribute).channelNumber)
  }

  @Test
  fun `an error answer to a request is a TurnError`() {
    answer = { MessageFactory.createCreatePermissionErrorResponse(ErrorCodeAttribute.FORBIDDEN) }
    assertThrows<TurnError> { runBlocking { client.createPermission(peer) } }
    assertFalse(client.hasPermission(peer.address))
  }
}
