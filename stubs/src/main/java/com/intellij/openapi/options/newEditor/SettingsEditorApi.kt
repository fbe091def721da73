// Stand-in for the host's settings dialog editor: update requests and selecting a page.
package com.intellij.openapi.options.newEditor

import com.intellij.openapi.options.Configurable
import com.intellij.util.messages.Topic
import javax.swing.JPanel

/** Asks the settings dialog to check a page again (its modified state changed outside the dialog). */
interface ExternalUpdateRequest {
  fun requestUpdate(configurable: Configurable)

  companion object {
    @JvmField
    val TOPIC: Topic<ExternalUpdateRequest> = Topic("ExternalUpdateRequest", ExternalUpdateRequest::class.java)
  }
}

/** The settings dialog's content; it shows one page at a time. */
open class SettingsEditor : JPanel() {
  var selected: Configurable? = null
    private set

  open fun select(configurable: Configurable) {
    selected = configurable
  }
}
