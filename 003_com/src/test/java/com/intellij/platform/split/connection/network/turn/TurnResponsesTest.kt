package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.data.ChannelState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.runBlocking
import org.ice4j.Transport
import org.ice4j.TransportAddress
import org.ice4j.attribute.AttributeFactory
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.message.Response
import org.ice4j.stack.StunStack
import org.ice4j.stack.TransactionID
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.InetSocketAddress

class TurnResponsesTest {
  private val lifetime = LifetimeDefinition()
  private val socket = TurnSocket(object : IDatagramSocketWrapper {
    override val localAddress: InetSocketAddress? = null
    override fun send(data: ByteArray, address: InetSocketAddress) = Unit
    override fun adviseOnSpecificAddressPackets(lifetime: Lifetime, remoteAddress: InetSocketAddress, handler: (ByteArray) -> Unit) = Unit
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
  fun `create permission success response permits the peer`() = runBlocking {
    TurnClientCreatePermissionRequest(client, peer)(onWire(MessageFactory.createCreatePermissionResponse()))
    assertTrue(client.hasPermission(peer.address))
  }

  @Test
  fun `channel bind success response activates the channel to the peer`() = runBlocking {
    val channel = 0x4001.toChar()
    TurnClientChannelBindRequest(client, channel, peer)(onWire(MessageFactory.createChannelBindResponse()))

    val info = socket.peersByChannel.getValue(channel)
    assertEquals(ChannelState.ACTIVE, info.state.value)
    assertEquals(peer, info.peerAddress)
    assertTrue(info.expiresAt > System.currentTimeMillis() && !info.isRefreshRequired)
  }
}
