// Stand-in for the generated protocol model of SSH agent forwarding: the backend asks the client's agent for identities and signatures.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

/** The backend process that asked (for the user's consent dialog). */
class SshRequesterProcessInfo(val pid: Long, val commandLine: String)

class SshIdentitiesRequest(val requesterProcess: SshRequesterProcessInfo)

class SshIdentity(val blob: ByteArray, val comment: String)

class SshSignRequest(val blob: ByteArray, val data: ByteArray, val requesterProcess: SshRequesterProcessInfo)

abstract class SignRequestResult

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()

class FailureSignRequestResult : SignRequestResult()

/** A request for the identities of the client's agent, by a process of the host ([processInfo] tells which). */
class RequestIdentitiesArg(val processInfo: String?) {
  fun toRequest(): SshIdentitiesRequest = SshIdentitiesRequest(SshRequesterProcessInfo(-1, processInfo.orEmpty()))
}

/** A request to sign [data] with the key [publicKey] of the client's agent. */
class SignRequestArg(val publicKey: ByteArray, val data: ByteArray, val flags: UInt, val processInfo: String?, val comment: String?) {
  fun toRequest(): SshSignRequest = SshSignRequest(publicKey, data, SshRequesterProcessInfo(-1, processInfo.orEmpty()))
}

class SshAgentProxyModel {
  val requestIdentities: RdCall<SshIdentitiesRequest, List<SshIdentity>> = RdCall()
  val signRequest: RdCall<SshSignRequest, SignRequestResult> = RdCall()

  /** Whether the client forwards its agent. */
  val enabled: Property<Boolean> = Property(false)
}

val IProtocol.sshAgentProxyModel: SshAgentProxyModel get() = getOrCreateExtension(SshAgentProxyModel::class) { SshAgentProxyModel() }
