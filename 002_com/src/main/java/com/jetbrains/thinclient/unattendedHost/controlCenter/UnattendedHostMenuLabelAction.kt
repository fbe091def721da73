package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.Key
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import com.jetbrains.thinclient.unattendedHost.controlCenter.ui.HostLabelDropdown
import javax.swing.JComponent
import javax.swing.JMenuItem
import javax.swing.JPopupMenu

/**
 * The toolbar widget that names the host the client is connected to and shows the connection's status; a click shows them in a menu.
 */
class UnattendedHostMenuLabelAction : DumbAwareAction(), CustomComponentAction {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent = HostLabelDropdown(this, place, presentation)

  override fun update(e: AnActionEvent) {
    val session = getFrontendAppSessionOrNull()
    val presentation = e.presentation
    presentation.icon = AllIcons.Debugger.Console
    if (session == null) {
      presentation.text = PlatformFrontendSplitBundle.message("host.label.not.connected")
      presentation.putClientProperty(STATUS_KEY, StatusLabelUpdate(StatusKind.Disconnected, presentation.text))
    }
    else {
      val hostName = session.getProtocol().codeWithMeUnattendedHostControlModel.hostName.value
      presentation.text = hostName
      presentation.putClientProperty(STATUS_KEY, StatusLabelUpdate(StatusKind.Connected, hostName))
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    val component = e.inputEvent?.component ?: return
    update(e)
    val status = e.presentation.getClientProperty(STATUS_KEY)
    JPopupMenu().apply {
      add(JMenuItem(e.presentation.text).apply { isEnabled = false })
      status?.tooltip?.let { add(JMenuItem(it).apply { isEnabled = false }) }
    }.show(component, 0, component.height)
  }

  companion object {
    @JvmField
    val STATUS_KEY: Key<StatusLabelUpdate> = Key.create("UnattendedHostMenuLabelAction.status")
  }
}
