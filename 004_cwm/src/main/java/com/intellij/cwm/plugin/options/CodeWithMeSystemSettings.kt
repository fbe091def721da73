package com.intellij.cwm.plugin.options

import com.intellij.cwm.auth.retry.LobbyServerStartupActivity
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.net.URL

/** The application's collaboration settings: the lobby server, stored under the lobby-URL key. */
@Service
class CodeWithMeSystemSettings(scope: CoroutineScope) {
  private val config = MutableStateFlow<LobbyServerConfiguration>(LobbyServerConfiguration.Loading)

  /** [LobbyServerConfiguration.Loading] until the stored settings are read, then the configuration in force. */
  val currentConfig: StateFlow<LobbyServerConfiguration> get() = config

  init {
    scope.launch {
      val stored = PropertiesComponent.getInstance().getValue(LobbyServerStartupActivity.lobbyUrlKey)
      config.compareAndSet(LobbyServerConfiguration.Loading, publicLobby(stored ?: DEFAULT_LOBBY_URL))
    }
  }

  /** Stores [url] as the lobby server's address and makes it the configuration in force. */
  fun setLobbyUrlToPropertiesComponent(url: URL) {
    PropertiesComponent.getInstance().setValue(LobbyServerStartupActivity.lobbyUrlKey, url.toString())
    config.value = publicLobby(url.toString())
  }

  private fun publicLobby(url: String) = LobbyServerConfiguration.Public(LobbyServerUrl(url, isEditable = true))

  companion object {
    /** The public lobby's address is not part of these sources: none is set by default. */
    const val DEFAULT_LOBBY_URL: String = ""
  }
}
