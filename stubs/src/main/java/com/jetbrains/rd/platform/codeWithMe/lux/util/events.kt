// Stand-in for the rd platform's conversion of lux protocol events to AWT events, and its field setter.
package com.jetbrains.rd.platform.codeWithMe.lux.util

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxMouseWheelEvent
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.ide.model.LxWindowEventType
import com.jetbrains.rd.ide.model.LxWindowRef
import java.awt.AWTEvent
import java.awt.Component
import java.awt.Window
import java.awt.event.InputMethodEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import java.awt.event.WindowEvent
import java.awt.font.TextHitInfo
import java.text.AttributedString
import javax.swing.SwingUtilities

fun LxKeyEvent.fromLx(clientId: ClientId, target: Window): AWTEvent =
  KeyEvent(target.focusOwner ?: target, id, time, modifiers, keyCode, keyChar)

/** The mouse event at the deepest component of [target] under the event's point; a drag keeps the component of [refEvent]. */
fun LxMouseEventBase.fromLx(clientId: ClientId, target: Window, isPopup: Boolean, refEvent: MouseEvent?): AWTEvent {
  val component: Component = refEvent?.component ?: SwingUtilities.getDeepestComponentAt(target, x, y) ?: target
  val point = SwingUtilities.convertPoint(target, x, y, component)
  return when (this) {
    is LxMouseWheelEvent -> MouseWheelEvent(component, MouseEvent.MOUSE_WHEEL, time, modifiers, point.x, point.y, 0, false,
                                            MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation.toInt())
    is LxMouseEvent -> MouseEvent(component, type.awtId(), time, modifiers, point.x, point.y, clickCount, false, button)
    else -> MouseEvent(component, MouseEvent.MOUSE_MOVED, time, modifiers, point.x, point.y, 0, false)
  }
}

private fun LxMouseEventType.awtId(): Int = when (this) {
  LxMouseEventType.Pressed -> MouseEvent.MOUSE_PRESSED
  LxMouseEventType.Released -> MouseEvent.MOUSE_RELEASED
  LxMouseEventType.Clicked -> MouseEvent.MOUSE_CLICKED
  LxMouseEventType.Moved -> MouseEvent.MOUSE_MOVED
  LxMouseEventType.Dragged -> MouseEvent.MOUSE_DRAGGED
  LxMouseEventType.Entered -> MouseEvent.MOUSE_ENTERED
  LxMouseEventType.Exited -> MouseEvent.MOUSE_EXITED
}

fun LxInputMethodEvent.fromLx(clientId: ClientId, target: Window): AWTEvent {
  val text = AttributedString(text).iterator
  return InputMethodEvent(target.focusOwner ?: target, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, time, text, this.text.length,
                          TextHitInfo.leading(this.text.length), null)
}

/** The window event; [resolveWindow] finds the window on the other side of a focus change. */
fun LxWindowEvent.fromLx(clientId: ClientId, target: Window, resolveWindow: (LxWindowRef?) -> Window?): AWTEvent {
  val id = when (type) {
    LxWindowEventType.GainedFocus -> WindowEvent.WINDOW_GAINED_FOCUS
    LxWindowEventType.LostFocus -> WindowEvent.WINDOW_LOST_FOCUS
    LxWindowEventType.Activated -> WindowEvent.WINDOW_ACTIVATED
    LxWindowEventType.Deactivated -> WindowEvent.WINDOW_DEACTIVATED
    LxWindowEventType.Closing -> WindowEvent.WINDOW_CLOSING
  }
  return WindowEvent(target, id, resolveWindow(opposite))
}

/** Sets the field [name] of this object, wherever in its class hierarchy it is declared. */
fun Any.setField(name: String, value: Any?) {
  val field = generateSequence<Class<*>>(javaClass) { it.superclass }.firstNotNullOfOrNull { cls -> cls.declaredFields.firstOrNull { it.name == name } }
              ?: throw NoSuchFieldException(name)
  field.isAccessible = true
  field.set(this, value)
}
