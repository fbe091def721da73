@file:Suppress("ClassName", "FunctionName")

package com.intellij.platform.split.connection.r

/** What a client knows of its connection: its id, and whether the host runs the licensed connection flow. */
class F(private val connectionId: String, private val licensed: Boolean) {
  /** Whether the session runs through the licensed connection flow. */
  fun N(): Boolean = licensed

  /** The connection's id. */
  fun F(): String = connectionId
}
