package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshIdentitiesRequest
import com.jetbrains.codeWithMe.model.SshIdentity
import com.jetbrains.codeWithMe.model.SshSignRequest
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.view
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.runBlocking

/** The SSH agent of a client, asked through the client's [model] while [lifetime] lasts. */
internal class ClientSshAgentConnection(private val lifetime: Lifetime, private val model: SshAgentProxyModel) : SshAgentConnection {
  override fun requestIdentities(request: SshIdentitiesRequest): List<SshIdentity> =
    runBlocking { model.requestIdentities.startSuspending(lifetime, request) }

  override fun sign(request: SshSignRequest): SignRequestResult = runBlocking { model.signRequest.startSuspending(lifetime, request) }
}

/** Forwards the agent of the client that [model] belongs to while the client has forwarding on, until [lifetime] ends. */
internal fun forwardClientSshAgent(lifetime: Lifetime, model: SshAgentProxyModel) {
  model.enabled.view(lifetime) { enabledLifetime, enabled ->
    if (enabled) {
      enabledLifetime.launch { SshAgentForwarder(enabledLifetime, ClientSshAgentConnection(enabledLifetime, model), null).start() }
    }
  }
}
