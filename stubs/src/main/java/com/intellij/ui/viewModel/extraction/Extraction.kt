// Stand-in for the host's tool-window extraction: how a tool window is shown to a client (mirrored, per client, unsupported, ...).
package com.intellij.ui.viewModel.extraction

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.wm.ToolWindowFactory

/** A tool window registered with the mode it is shown to clients in. */
class ToolWindowExtractorEP {
  var id: String = ""
  var mode: ToolWindowExtractorMode = ToolWindowExtractorMode.PER_CLIENT

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ToolWindowExtractorEP> = ExtensionPointName("com.intellij.toolWindowExtractor")
  }
}

/** Decides the mode of the tool windows it applies to. */
interface ToolWindowViewModelExtractor {
  val mode: ToolWindowExtractorMode

  fun isApplicable(toolWindowId: String, session: ClientProjectSession): Boolean

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ToolWindowViewModelExtractor> = ExtensionPointName("com.intellij.toolWindowViewModelExtractor")
  }
}

/** A tool-window factory whose contents are made from view models, for each client. */
interface ViewModelToolWindowFactory : ToolWindowFactory
