package com.intellij.platform.split.connection.coroutines

/** Anything that carries a connection's bytes, named for logs. */
interface Connection {
  val name: String
}
