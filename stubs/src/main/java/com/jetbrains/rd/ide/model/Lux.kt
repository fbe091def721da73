// Stand-in for the generated protocol model of lux (backend windows and panels drawn on the client): geometry, cursors, panels, their local components and the client's events.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

data class LxSize(val width: Int, val height: Int)

data class LxPoint(val x: Int, val y: Int)

data class LxRect(val x: Int, val y: Int, val width: Int, val height: Int)

enum class LxCursor { Default, Hand, Text, Wait, Move, ResizeHorizontal, ResizeVertical }

enum class LxTextAntiAliasing { Off, Greyscale, Subpixel }

/** Who lays a panel out: the backend, or the client (popups sized by the client). */
enum class LuxLayoutSource { Backend, Frontend }

/** A screen of the client as the backend needs to know it. */
data class LxGraphicsConfiguration(val bounds: LxRect, val scale: Double)

/** A part of a panel's picture: ARGB pixels, row by row, for the rectangle at x, y. */
class LxImageUpdate(val x: Int, val y: Int, val width: Int, val height: Int, val pixels: IntArray)

/** The picture of a panel, sent in parts as the backend draws it. */
class LxGraphics {
  val updates: Signal<LxImageUpdate> = Signal()
}

/** A component of the client that a backend panel shows in place (an editor, a browser, …). */
abstract class LxLocalComponent(val location: String) {
  val bounds: OptProperty<LxRect> = OptProperty()
  val visible: OptProperty<Boolean> = OptProperty()
}

data class LxLocalComponentId(val id: Int)

/** A backend control that the client shows in place of a part of a panel. */
class LxLocalBeControl(val control: BeControl) : LxLocalComponent(control.javaClass.simpleName)

/** An input or window event at the client. */
sealed class LxEvent(val time: Long)

class LxKeyEvent(val id: Int, val keyCode: Int, val keyChar: Char, val modifiers: Int, time: Long) : LxEvent(time)

enum class LxMouseEventType { Pressed, Released, Clicked, Moved, Dragged, Entered, Exited }

open class LxMouseEventBase(val x: Int, val y: Int, val modifiers: Int, time: Long) : LxEvent(time)

class LxMouseEvent(val type: LxMouseEventType, x: Int, y: Int, val button: Int, modifiers: Int, val clickCount: Int, time: Long) :
  LxMouseEventBase(x, y, modifiers, time)

class LxMouseWheelEvent(val rotation: Double, x: Int, y: Int, modifiers: Int, time: Long) : LxMouseEventBase(x, y, modifiers, time)

class LxInputMethodEvent(val text: String, val selectPreviousCharacter: Boolean, time: Long) : LxEvent(time)

enum class LxWindowEventType { GainedFocus, LostFocus, Activated, Deactivated, Closing }

class LxWindowEvent(val type: LxWindowEventType, val opposite: LxWindowRef?, time: Long) : LxEvent(time)

/** A window of the client that an event refers to. */
sealed class LxWindowRef
object LxIdeFrameRef : LxWindowRef()
object LxNonLuxWindowRef : LxWindowRef()
class LxLuxWindowRef(val id: Int) : LxWindowRef()
class LxPopupWindowRef(val id: Int) : LxWindowRef()

open class LxPanel(val rdid: Long, val location: String, val layoutSource: LuxLayoutSource) {
  val minimumSize: OptProperty<LxSize> = OptProperty()
  val maximumSize: OptProperty<LxSize> = OptProperty()
  val preferredSize: OptProperty<LxSize> = OptProperty()
  val cursor: OptProperty<LxCursor> = OptProperty()
  val visible: OptProperty<Boolean> = OptProperty()
  val position: OptProperty<LxPoint> = OptProperty()
  val size: OptProperty<LxSize> = OptProperty()
  val graphicsConfiguration: OptProperty<LxGraphicsConfiguration> = OptProperty()
  val localComponents: ViewableMap<LxLocalComponentId, LxLocalComponent> = ViewableMap()
  val graphics: LxGraphics = LxGraphics()
  val requestRepaint: RdCall<Unit, Unit> = RdCall()

  /** The client's input and window events in the panel. */
  val events: Signal<LxEvent> = Signal()

  /** The key events the backend did not handle, for the client to handle. */
  val unprocessedKeyEvents: Signal<LxKeyEvent> = Signal()
}

/** A top-level backend window. */
class LxWindow(rdid: Long, location: String, layoutSource: LuxLayoutSource) : LxPanel(rdid, location, layoutSource)
