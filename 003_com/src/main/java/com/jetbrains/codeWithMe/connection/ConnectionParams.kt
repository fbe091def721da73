/*
 * Holds connection settings as a serializable value; only name is required, and missing fields
 * decode as null.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

@Serializable
data class ConnectionParams(
  val name: String,
  val user: String? = null,
  val password: String? = null,
  val host: String? = null,
  val path: String? = null,
  val version: String? = null
) {
  /**
   * The empty companion lets other code attach extension functions called as
   * ConnectionParams.something().
   */
  companion object {}
}
