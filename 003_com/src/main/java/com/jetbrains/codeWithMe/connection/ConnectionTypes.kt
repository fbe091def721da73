package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/** Named connection settings. */
@Serializable
data class Settings(val values: Map<String, String> = emptyMap())

/** A module (feature) that a client or host has. */
@Serializable
data class Module(val name: String)

/** A downloadable file: where it is and its checksum. */
@Serializable
data class Artifact(val name: String, val url: String, val checksum: String? = null)

/** A platform or option descriptor: a name and an optional value. */
@Serializable
data class Guard(val name: String, val value: String? = null)

/** The part a participant plays in a session. */
@Serializable
enum class SessionRole { HOST, GUEST }

/** An address a session connects to. */
@Serializable
data class SessionTarget(val host: String, val port: Int? = null)

/** Extra session properties. */
@Serializable
data class SessionExtra(val values: Map<String, String> = emptyMap())

@Serializable
data class SessionTag(val name: String)

/** The Java runtime a client runs on. */
@Serializable
data class JreInfo(val url: String, val checksum: String? = null)

/** The launcher that starts a client. */
@Serializable
data class LauncherInfo(val url: String, val checksum: String? = null)
