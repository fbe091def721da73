package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.data.ChannelInfo
import java.util.concurrent.ConcurrentHashMap

/** The UDP socket a [TurnClient] talks to its server through, and the channels bound on it. */
class TurnSocket(val datagrams: IDatagramSocketWrapper) {
  val peersByChannel: ConcurrentHashMap<Char, ChannelInfo> = ConcurrentHashMap()
}
