package com.jetbrains.rdserver.session

/** Who asks to connect: the client's name and the address it connects from. */
class ClientInfo(private val name: String, private val address: String) {
  fun name(): String = name

  fun address(): String = address

  override fun toString(): String = "$name ($address)"
}
