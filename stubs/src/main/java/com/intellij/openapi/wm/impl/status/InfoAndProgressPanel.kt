// Stand-in for the host's status-bar progress panel: the client property of balloons that are never shown.
package com.intellij.openapi.wm.impl.status

object InfoAndProgressPanel {
  const val FAKE_BALLOON: String = "fakeBalloon"
}
