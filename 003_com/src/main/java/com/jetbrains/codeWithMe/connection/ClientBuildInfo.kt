/*
 * Describes a client build as a kotlinx-serialization data class: product code, version, download
 * URLs for the client and JRE, modules and optional artifacts.
 */
package com.jetbrains.codeWithMe.connection

import kotlin.DeprecationLevel
import kotlinx.serialization.Serializable

/**
 * Source code cannot reference platform and jreUrl because of DeprecationLevel.ERROR. artifacts,
 * jreUrl and jreChecksum default to null, so decoding accepts input that lacks them.
 */
@Serializable
data class ClientBuildInfo(
  val productCode: String,
  val version: String,
  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", ReplaceWith(""), DeprecationLevel.ERROR)
  val platform: String,
  val compatibleClientUrl: String?,
  val compatibleJreUrl: String?,
  val modules: Set<Module>,
  val artifacts: List<Artifact>? = null,
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", ReplaceWith(""), DeprecationLevel.ERROR)
  val jreUrl: String? = null,
  val jreChecksum: String? = null
)
