/*
 * Packs host, URI, capability and artifact values into one kotlinx-serializable data class, with
 * both URIs encoded through URISerializer.
 */
package com.jetbrains.codeWithMe.connection

import java.net.URI
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from input, but hostName, serverUri, relayUri, capabilities
 * and hosts have none, so decoding fails without them.
 */
@Serializable
data class JoinParams(
    val hostName: String,
    val alias: String? = null,
    @Serializable(with = URISerializer::class) val serverUri: URI,
    @Serializable(with = URISerializer::class) val relayUri: URI,
    val settings: Settings? = null,
    val capabilities: Set<Module>,
    val token: String? = null,
    val hosts: List<Artifact>,
    val port: Int? = null,
    val options: Guard? = null
)
