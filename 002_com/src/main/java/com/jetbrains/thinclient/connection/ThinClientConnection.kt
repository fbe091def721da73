package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.r.F
import com.intellij.platform.split.connection.r.j
import com.jetbrains.rd.framework.IProtocol
import java.security.cert.X509Certificate

/**
 * A client's live connection to a backend: what it knows of the connection and the product, the protocol, and the backend's certificate.
 */
class ThinClientConnection(
  val connectionInfo: F,
  val productInfo: j,
  val protocol: IProtocol,
  val certificate: X509Certificate?,
)
