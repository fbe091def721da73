package com.intellij.cwm.plugin.options

/** Which lobby server the collaboration sessions go through. */
sealed class LobbyServerConfiguration {
  /** The stored settings are still being read. */
  data object Loading : LobbyServerConfiguration()

  data object Disabled : LobbyServerConfiguration()

  data class Enterprise(val url: LobbyServerUrl) : LobbyServerConfiguration()

  data class Public(val url: LobbyServerUrl) : LobbyServerConfiguration()
}

/** A lobby server's address, and whether the user may change it. */
data class LobbyServerUrl(val serverURL: String, val isEditable: Boolean)
