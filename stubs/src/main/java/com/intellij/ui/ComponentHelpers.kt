// Stand-in for the host's small component helpers: double clicks, popup menus, scroll panes, speed search.
package com.intellij.ui

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.awt.Component
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JPopupMenu
import javax.swing.JScrollPane
import javax.swing.JTree
import javax.swing.SwingUtilities

abstract class DoubleClickListener {
  protected abstract fun onDoubleClick(event: MouseEvent): Boolean

  fun installOn(component: Component) {
    component.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        if (SwingUtilities.isLeftMouseButton(e) && e.clickCount == 2 && onDoubleClick(e)) e.consume()
      }
    })
  }
}

object PopupHandler {
  /** Shows a menu of the actions of the group [groupId] on a right click in [component]. */
  @JvmStatic
  fun installPopupMenu(component: JComponent, groupId: String, place: String) {
    component.addMouseListener(object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) = show(e)
      override fun mouseReleased(e: MouseEvent) = show(e)

      private fun show(e: MouseEvent) {
        if (!e.isPopupTrigger || ActionManager.getInstance().getAction(groupId) == null) return
        JPopupMenu(place).show(component, e.x, e.y)
      }
    })
  }
}

object ScrollPaneFactory {
  @JvmStatic
  fun createScrollPane(view: Component?): JScrollPane = JScrollPane(view)

  @JvmStatic
  fun createScrollPane(view: Component?, withoutBorder: Boolean): JScrollPane =
    JScrollPane(view).also { if (withoutBorder) it.border = null }
}

/** Installs speed search on trees; the stand-in's trees use Swing's own prefix search. */
@Service
class TreeUIHelper {
  fun installTreeSpeedSearch(tree: JTree) {}

  companion object {
    @JvmStatic
    fun getInstance(): TreeUIHelper = service()
  }
}
