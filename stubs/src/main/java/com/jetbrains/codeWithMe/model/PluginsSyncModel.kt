// Stand-in for the generated protocol model of plug-in synchronisation between frontend and backend.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Signal

class PluginsSyncModel {
  /** Asks the backend to restart; the value tells whether to restart now rather than offer it. */
  val restartBackend: Signal<Boolean> = Signal()
}

val IProtocol.pluginsSyncModel: PluginsSyncModel get() = getOrCreateExtension(PluginsSyncModel::class) { PluginsSyncModel() }
