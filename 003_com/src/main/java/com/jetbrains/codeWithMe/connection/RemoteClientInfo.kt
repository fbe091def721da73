/*
 * A kotlinx.serialization data class describing a downloadable client: name, version, platforms,
 * download URLs, optional JRE and launcher details, and features; properties with defaults may be
 * absent from decoded input.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/**
 * clientUrl and jreUrl are still serialized, but their ERROR-level deprecation makes any Kotlin
 * access fail to compile.
 */
@Serializable
data class RemoteClientInfo(
  val name: String,
  val version: String,
  val primaryPlatform: Guard? = null,
  val secondaryPlatform: Guard? = null,
  val downloadUrl: String,
  @Deprecated(message = "Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val clientUrl: String,
  val compatibleClientUrl: String?,
  @Deprecated(message = "Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val jreUrl: String?,
  val jreInfo: JreInfo? = null,
  val platforms: List<Guard>,
  val fallbackPlatform: Guard? = null,
  val launcherInfo: LauncherInfo? = null,
  val features: Set<Module>,
  val description: String? = null,
  val checksum: String? = null,
  val extras: Guard? = null,
) {
  /**
   * The empty companion lets extension functions be declared on RemoteClientInfo.Companion.
   */
  companion object
}
