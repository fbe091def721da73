// Stand-in for the rd platform's connection to an SSH agent that answers forwarded requests.
package com.jetbrains.rd.platform.codeWithMe.sshAgentProxy

import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshIdentitiesRequest
import com.jetbrains.codeWithMe.model.SshIdentity
import com.jetbrains.codeWithMe.model.SshSignRequest

interface SshAgentConnection {
  fun requestIdentities(request: SshIdentitiesRequest): List<SshIdentity>

  fun sign(request: SshSignRequest): SignRequestResult

  /** The identities of the agent: for each, its public key and its comment, as bytes. */
  fun requestIdentities(arg: RequestIdentitiesArg): List<Pair<ByteArray, ByteArray>> =
    requestIdentities(arg.toRequest()).map { it.blob to it.comment.toByteArray() }

  fun sign(arg: SignRequestArg): SignRequestResult = sign(arg.toRequest())
}
