package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.util.text.nullize

/** How the backend's requests reach an agent: the user's own agent, or an isolated agent holding one chosen key. */
enum class ForwardingType { LocalAgent, SpecifiedKey }

/** What the user allows: every request of this session, or only the one asked about. */
enum class ProvideAccessType { AllowForSession, AllowForThisRequest }

/**
 * How to answer forwarded agent requests; [filePath] is the key the user chose, [autodetectedKeyPath] the one found for them.
 */
data class ConnectionParams(
  val forwardingType: ForwardingType,
  val filePath: String? = null,
  val autodetectedKeyPath: String? = null,
) {
  /** The key file to use: the chosen one, else the detected one. */
  val resolvedKeyPath: String get() = filePath.nullize(true) ?: autodetectedKeyPath.orEmpty()
}
