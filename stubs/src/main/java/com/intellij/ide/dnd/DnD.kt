// Stand-in for the host's drag and drop: sources start drags with an attached object, targets take drops; the manager wires them to components.
package com.intellij.ide.dnd

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.awt.Point
import java.awt.datatransfer.Transferable
import java.awt.dnd.DragSourceDropEvent
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent

enum class DnDAction { ADD, COPY, MOVE, LINK }

class DnDDragStartBean(val attachedObject: Any)

/** One drag: what is dragged, where it is, and whether a target takes it. */
class DnDEvent(val action: DnDAction, val attachedObject: Any, var point: Point?) {
  var isDropPossible: Boolean = false
    private set

  fun setDropPossible(possible: Boolean) {
    isDropPossible = possible
  }
}

interface DnDSource {
  fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean

  fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean?

  fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {}
}

interface DnDTarget {
  /** Says (on [event]) whether a drop is possible here; true when the event is handled. */
  fun update(event: DnDEvent): Boolean

  fun drop(event: DnDEvent)
}

/** Drops from outside the program: the dragged data comes as a transferable. */
interface DnDNativeTarget : DnDTarget {
  class EventInfo(val transferable: Transferable)
}

@Service
class DnDManager {
  class Registration(val component: JComponent, val source: DnDSource?, val target: DnDTarget?)

  val registrations: MutableList<Registration> = CopyOnWriteArrayList()

  fun registerSource(source: DnDSource, component: JComponent) {
    registrations.add(Registration(component, source, null))
  }

  fun registerTarget(target: DnDTarget, component: JComponent) {
    registrations.add(Registration(component, null, target))
  }

  companion object {
    @JvmStatic
    fun getInstance(): DnDManager = service()
  }
}
