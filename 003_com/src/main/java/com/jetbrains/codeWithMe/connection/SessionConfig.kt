/*
 * Holds one session's settings as an immutable value that kotlinx.serialization can encode and
 * decode.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/**
 * Decoding needs projectId, clientName, role, primary and secondary; any other omitted field takes
 * its default, null, or false for active.
 */
@Serializable
data class SessionConfig(
    val projectId: String,
    val clientName: String,
    val role: SessionRole,
    val token: String? = null,
    val refreshToken: String? = null,
    val primary: SessionTarget,
    val secondary: SessionTarget,
    val active: Boolean = false,
    val scopes: List<SessionTarget>? = null,
    val fallback: SessionTarget? = null,
    val extra: SessionExtra? = null,
    val tags: Set<SessionTag>? = null,
    val enabled: Boolean? = null,
    val note: String? = null,
    val headers: Map<String, String>? = null,
    val suffix: String? = null,
    val retry: Boolean? = null
) {
    /**
     * The serialization plugin puts serializer() on this companion.
     */
    companion object
}
