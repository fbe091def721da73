/*
 * Keeps an AWT Window and a remote LxPanel model in step. Client-side changes to position, size,
 * visibility, input events, graphics configuration and repaint requests are applied to the window.
 * Window-side position, size and visibility are written back into the model. bindTo attaches a
 * graphics adapter for a host connection, and it lives only while both this component's lifetime
 * and the connection's lifetime are alive. Painting goes through that adapter while bound and
 * falls back to a 1x1 image otherwise. Sync writes are wrapped in updateModelNoRecursion with the
 * shared reenterLock flag. Repaints are skipped between notifyLayoutStarts and notifyLayoutFinish.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.adapter

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.diagnostic.traceThrowable
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.impl.toolkit.IdeGraphicsEnvironment
import com.intellij.platform.impl.toolkit.IdeKeyboardFocusManagerPeer
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.util.ui.ImageUtil
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.platform.codeWithMe.lux.fromLxInt
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.ui.bindable.views.listControl.utils.pathToRoot
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.UnattendedHostEventHelper
import com.jetbrains.rdserver.lux.util.fromModel
import sun.awt.AWTAccessor
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.Window
import java.awt.event.ComponentEvent
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.awt.image.ColorModel
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.util.ArrayList
import java.util.function.Consumer
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities

/**
 * LeakingThis is suppressed because construction passes this to LuxHostService.register and to
 * model handlers before a subclass's own initializers have run. A model property that already
 * holds a value can therefore reach an overridable member such as receiveSize on a partly built
 * subclass.
 */
@Suppress("LeakingThis")
abstract class LuxComponentAdapter protected constructor(outerLifetime: Lifetime, protected val model: LxPanel, val window: Window) {
  /**
   * Plain logger for trace, warn and error messages; its message text comes from decodeString.
   */
  protected val logger: Logger = Logger.getInstance(LuxComponentAdapter::class.java)
  /**
   * Its category is a decoded prefix plus this class name, so the stack traces written through
   * traceThrowable can be turned on separately from ordinary traces.
   */
  protected val paranoidLogger: Logger = Logger.getInstance(decodeString(349432620 - 17707, -349432620 - 4824, 131525132938584L.toInt()) + LuxComponentAdapter::class.java.name)

  /**
   * True from notifyLayoutStarts to notifyLayoutFinish; during that span repaint returns at once
   * and runOrQueueAfterLayout defers its work.
   */
  private var isInLayout = false
  /**
   * Deferred work runs in insertion order inside notifyLayoutFinish and is then cleared.
   */
  private val afterLayoutActions = ArrayList<() -> Unit>()

  /**
   * One flag passed by reference to every updateModelNoRecursion call, so window-to-model and
   * model-to-window updates share the same guard.
   */
  private var reenterLock = false

  /**
   * Nested under outerLifetime, so ending the outer lifetime also ends every subscription and
   * binding made here.
   */
  val lifetime = outerLifetime.createNested()
  val disposable = lifetime.createNestedDisposable()

  /**
   * The registration is scoped to lifetime; the returned id appears in toString.
   */
  val luxId = LuxHostService.getInstance().register(lifetime, this)

  /**
   * Falls back to the window itself when it is not a RootPaneContainer; size comparisons and
   * preferred sizes use this container.
   */
  protected val contentPane: Container
    get() = (window as? RootPaneContainer)?.contentPane ?: window

  init {
    val stringKey = 131525132938584L
    // Uses the same key as the paranoidLogger category above.
    logger.trace { decodeString(349432620 - 17705, -349432620 - -10723, stringKey.toInt()) + this }

    // Records the creating call stack when paranoid tracing is enabled.
    paranoidLogger.traceThrowable { Throwable() }

    // Ending the lifetime from outside still runs dispose, and with it restoreFocus.
    lifetime.onTermination(::dispose)

    // Client-sent positions are converted from Lx form and applied to the window.
    model.position.advise(lifetime) {
      val positionKey = 68771730584034L
      logger.trace { decodeString(714200430 + 25893, 714200430 + 10973, positionKey.toInt()) + it + decodeString(714200430 + 25921, 714200430 + 29866, positionKey.toInt()) + model.location }
      receivePosition(it.fromLxInt())
    }

    // Client-sent sizes go to receiveSize, which ignores non-positive dimensions.
    model.size.advise(lifetime) {
      val sizeKey = 121245980295025L
      logger.trace { decodeString(-946456470 - 33896, 946456470 + 33826, sizeKey.toInt()) + it + decodeString(-946456470 - 33838, -946456470 - 29663, sizeKey.toInt()) + model.location }
      receiveSize(it.width, it.height)
    }

    model.events.advise(lifetime) {
      val eventKey = 59836639826784L
      logger.trace { decodeString(-844615080 + 58810, 844615080 - 59843, eventKey.toInt()) + it + decodeString(-844615080 + 58837, -844484010 - 51644, eventKey.toInt()) + model.location }
      receiveEvent(it)
    }

    // The client's visibility is applied to the window only; the model is not written back.
    model.visible.advise(lifetime) {
      val visibleKey = 17415972512643L
      logger.trace { decodeString(-119929050 + 41416, 119929050 - 46135, visibleKey.toInt()) + it + decodeString(-119929050 + 41384, -119929050 + 53587, visibleKey.toInt()) + model.location }
      receiveVisibilityChange(it)
    }

    // This has no effect until bindTo has created a graphics adapter, because
    // setGraphicsConfiguration returns early without one.
    model.graphicsConfiguration.advise(lifetime) {
      setGraphicsConfiguration(it.fromModel())
    }

    // Installs the handler the client calls to request a frame; repaint itself ignores it while
    // unbound or during layout.
    model.requestRepaint.set {
      val repaintKey = 58154309848433L
      logger.trace { decodeString(452715780 - 40679, -452715780 + 52507, repaintKey.toInt()) }
      repaint()
    }

    trackInputLocation()
  }
  /***************
   * Binding
   **************/

  private var bindingLifetime : LifetimeDefinition? = null

  /**
   * Non-null only between a successful bindTo and the end of its binding lifetime; isBound and
   * session are derived from it.
   */
  private var graphicsAdapter: LuxGraphicsAdapter? = null
  val isBound get() = graphicsAdapter != null

  val session
    get() = graphicsAdapter?.connection?.session

  /**
   * The order matters: send the current state, bind the adapter, then pick a graphics
   * configuration (which needs the adapter), then paint the first frame.
   */
  fun bindTo(connection: LuxHostConnection) {
    val stringKey = 32274104696039L
    logger.trace { decodeString(1720424820 + 24116, -1720424820 - 5819, stringKey.toInt()) + this + decodeString(1720424820 + 24117, -1720424820 - 7891, stringKey.toInt()) + connection }
    paranoidLogger.traceThrowable { Throwable() }

    // A second bind only warns; it does not replace the existing adapter or connection.
    if (isBound) {
      logger.warn(decodeString(1720424820 + 24122, 1720424820 - 3683, stringKey.toInt()))
      return
    }

    // send concrete state
    if (window.isShowing) {
      // The current position and window size are pushed first, so the model holds concrete values
      // before drawing starts. Passing window.size makes the size come from the whole window
      // rather than the content pane.
      sendPositionToClientIfNeeded()
      sendSizeToClientIfNeeded(window.size)
    }

    // The binding ends as soon as either this component or the connection ends.
    val bindingLifetime = LifetimeDefinition(lifetime.intersect(connection.lifetime))

    // The first block runs only if the binding lifetime is still alive. The second block runs when
    // it terminates, disposing the adapter and returning the object to the unbound state.
    bindingLifetime.bracketIfAlive({
      graphicsAdapter = connection.bindAdapter(bindingLifetime, this@LuxComponentAdapter, model)
      LuxBackendLocalBindingManager.bindLocalComponentsIfNeeded(bindingLifetime, this@LuxComponentAdapter)
    }, {
      graphicsAdapter?.dispose()
      graphicsAdapter = null
      this.bindingLifetime = null
    })

    this.bindingLifetime = bindingLifetime

    // This must follow the bracket; before graphicsAdapter is set, setGraphicsConfiguration would
    // do nothing.
    guessInitialGraphicsConfiguration()

    repaint()
  }

  /**
   * Terminating bindingLifetime runs the closing block from bindTo, which clears graphicsAdapter.
   */
  fun unbind() {
    val stringKey = 66121116200071L
    logger.trace { decodeString(94632540 + 60787, 94632540 + 37963, stringKey.toInt()) + this }
    if (!isBound) {
      logger.warn(decodeString(94632540 + 60784, 94632540 + 43633, stringKey.toInt()))
      return
    }
    bindingLifetime?.terminate()
  }

  /***************
   * Graphics API
   **************/

  val imageProxy: Image get() = graphicsAdapter?.backBuffer ?: createMockBuffer()

  /**
   * A 1x1 image lets callers get an Image or a Graphics2D while unbound; whatever is drawn on it
   * is never sent.
   */
  private fun createMockBuffer(): BufferedImage {
    return ImageUtil.createImage(graphicsConfiguration, 1, 1, BufferedImage.TYPE_INT_RGB)
  }

  val graphicsConfiguration: GraphicsConfiguration?
    get() = window.graphicsConfiguration

  /**
   * Each access creates a new Graphics2D, either from the adapter or from a fresh mock buffer.
   */
  val graphics: Graphics2D
    get() = graphicsAdapter?.createGraphics() ?: createMockBuffer().createGraphics()

  /**
   * Returns null while unbound; the three setters below do nothing in that state.
   */
  fun getFontMetrics(font: Font) : FontMetrics? = graphicsAdapter?.getFontMetrics(font)
  fun setForeground(c: Color) { graphicsAdapter?.setColor(c) }
  fun setBackground(c: Color) { graphicsAdapter?.setBackground(c) }
  fun setFont(f: Font) { graphicsAdapter?.setFont(f) }

  val colorModel: ColorModel get() = window.graphicsConfiguration.colorModel

  /**
   * The lifetime is ended before focus is restored, so the focus move happens after all bindings
   * and subscriptions are gone.
   */
  fun dispose() {
    val stringKey = 134616978300051L
    logger.trace { decodeString(-181663020 - -19712, 181663020 - 19940, stringKey.toInt()) + this }
    lifetime.terminate()
    // If the focus was inside this window, hand it over to the default component
    restoreFocus()
  }

  /**
   * Focus is moved only if the window itself owns focus or the current focus owner lies under it,
   * detected by finding the window on the owner's path to the root. Otherwise focus elsewhere is
   * left alone.
   */
  private fun restoreFocus() {
    val focusManager = IdeFocusManager.getGlobalInstance()
    if (!window.isFocusOwner) {
      val focusOwner = focusManager.focusOwner
      val isWindowOrAncestor = focusOwner?.pathToRoot()?.any { it == window } ?: false

      if (!isWindowOrAncestor) return
    }

    focusManager.requestDefaultFocus(false)
  }

  /**
   * The base version always runs the action and reports it as handled. An override returning false
   * makes receiveEvent forward key events back to the client.
   */
  protected open fun runWithKeyEventCatching(action: () -> Unit) : Boolean {
    action()
    return true
  }

  /*******
   * Position
   *******/

  private fun receivePosition(p: Point) {
    // A repeated position is skipped only while showing; a hidden window always has its location
    // set.
    if (window.isShowing) {
      if (window.location == p) {
        return
      }
    }

    updateModelNoRecursion(::reenterLock) {
      window.location = p

      if (window.isShowing) {
        // COMPONENT_MOVED goes through IdeEventQueue so listeners see the move.
        val event = ComponentEvent(window, ComponentEvent.COMPONENT_MOVED)
        IdeEventQueue.getInstance().dispatchEvent(event)
        window.repaint()
      }
    }
  }

  /**
   * Nothing is published while the window is hidden; otherwise the window location becomes
   * model.position.
   */
  fun sendPositionToClientIfNeeded() {
    val stringKey = 17387990693533L
    updateModelNoRecursion(::reenterLock) {
      if (window.isShowing) {
        val p = window.location.toLx()

        logger.trace { decodeString(1963035390 + 62157, -1963035390 - 62188, stringKey.toInt()) + model.position.valueOrNull + decodeString(1963035390 + 62158, 1963035390 + 57787, stringKey.toInt()) + p + decodeString(1963035390 + 62159, -1963035390 - 61581, stringKey.toInt()) + model.location }
        paranoidLogger.traceThrowable { Throwable() }

        model.position.set(p)
      }
    }
  }

  /*******
   * Size
   *******/

  protected open fun receiveSize(width: Int, height: Int) {
    // For example, 0x300 or 800x-1 leaves the window unchanged.
    if (width <= 0 || height <= 0) return

    val d = Dimension(width, height)

    // The size is compared with the content pane, not the window. A client size equal to the
    // content pane's current size causes no layout.
    if (contentPane.size == d) {
      return
    }

    updateModelNoRecursion(::reenterLock) {
      // Both preferred sizes and the actual size are set before validate, so layout sees the new
      // size immediately.
      contentPane.preferredSize = d
      window.preferredSize = d
      window.size = d
      window.validate()
      window.repaint()
    }
  }

  /**
   * Compares against model.size but writes model.preferredSize. For example, with model size
   * 800x600 and a content pane of 800x640, preferredSize becomes 800x640. A null model size always
   * publishes.
   */
  open fun sendSizeToClientIfNeeded(initialSize: Dimension?) {
    val stringKey = 88844123527905L
    updateModelNoRecursion(::reenterLock) {
      val currentSize = model.size.valueOrNull
      val newSize = initialSize ?: contentPane.size
      if (currentSize == null || currentSize.width != newSize.width || currentSize.height != newSize.height) {
        if (window.isShowing) {
          // Revalidation happens only while showing; a hidden window's size is published as it
          // stands.
          window.revalidate()
        }

        logger.trace { decodeString(-1569956460 - 19426, -1569956460 - 23361, stringKey.toInt()) + model.preferredSize.valueOrNull + decodeString(-1569956460 - 19425, 1569956460 + 8414, stringKey.toInt()) + newSize.toLx() + decodeString(-1569956460 - 19432, -1569956460 - -903, stringKey.toInt()) + model.location }
        paranoidLogger.traceThrowable { Throwable() }

        model.preferredSize.set(newSize.toLx())
      }
    }
  }

  /*******
   * Graphics Configuration
   *******/

  private fun guessInitialGraphicsConfiguration() {
    // The window's bounds are moved to locationOnScreen (which is window.location) before the
    // matching configuration is looked up.
    val localGraphicsBounds = window.bounds
    localGraphicsBounds.location = locationOnScreen
    val graphicsConfiguration = IdeGraphicsEnvironment.getInstance().findGraphicsConfigurationFor(localGraphicsBounds)
    setGraphicsConfiguration(graphicsConfiguration)
  }

  /**
   * Ignores the call while unbound, for null or non-Lux configurations, and when the window
   * already uses gc.
   */
  fun setGraphicsConfiguration(gc: GraphicsConfiguration?): Boolean {
    val stringKey = 96897040606492L
    val adapter = graphicsAdapter ?: return false
    if (gc == null) return false
    if (gc !is LuxGraphicsConfiguration) return false
    if (gc == window.graphicsConfiguration) return false

    logger.trace { decodeString(-1716623790 + 51211, -1716623790 + 47561, stringKey.toInt()) + this + decodeString(-1716623790 + 51210, -1716623790 + 49386, stringKey.toInt()) + gc }
    paranoidLogger.traceThrowable { Throwable() }

    // Sets the configuration on the window through the AWT component accessor, then on the adapter
    // so both draw with it.
    AWTAccessor.getComponentAccessor().setGraphicsConfiguration(window, gc)
    adapter.setGraphicsConfiguration(gc)

    if (window.isVisible) window.repaint()
    repaint()
    return false
  }

  /*******
   * Visibility
   *******/

  fun setVisible(v: Boolean) {
    val stringKey = 24780865859650L
    // Showing tries to bind first, so the repaint below has an adapter to draw into.
    if (v && !isBound) {
      LuxHostService.getInstance().bindIfPossible(this)
    }

    // Returns early only when both the window and the model already match; an unset model value
    // counts as false.
    if (v == window.isVisible && v == model.visible.valueOrDefault(false)) {
      return
    }

    logger.trace { decodeString(-1095483060 - -31157, 1095483060 - 45260, stringKey.toInt()) + model.visible.valueOrNull + decodeString(-1095483060 - -31172, 1095483060 - 21707, stringKey.toInt()) + v + decodeString(-1095483060 - -31171, -1095483060 + 35436, stringKey.toInt()) + model.location }
    paranoidLogger.traceThrowable { Throwable() }

    // The window changes before the model, so a client reacting to model.visible finds the window
    // already updated.
    window.isVisible = v

    updateModelNoRecursion(::reenterLock) {
      model.visible.set(v)
    }

    // Only showing triggers a frame; hiding sends none.
    if (v) {
      repaint()
    }
  }

  /**
   * If the child already owns focus, this succeeds without sending any focus events; otherwise
   * IdeKeyboardFocusManagerPeer delivers focus within this window.
   */
  fun requestFocus(lightweightChild: Component, temporary: Boolean, focusedWindowChangeAllowed: Boolean, time: Long, cause: FocusEvent.Cause): Boolean {
    val currentFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner

    if (currentFocusOwner == lightweightChild) {
      return true
    }

    return IdeKeyboardFocusManagerPeer.deliverFocus(currentFocusOwner, lightweightChild, window, temporary, focusedWindowChangeAllowed, time, cause)
  }

  /**
   * Handles client-driven visibility; a repaint is requested only when shown and bound.
   */
  private fun receiveVisibilityChange(v: Boolean) {
    updateModelNoRecursion(::reenterLock) {
      window.isVisible = v
      if (v && isBound) {
        window.repaint()
      }
    }
  }


  /*******
   * Event
   *******/

  private var lastMousePressedEvent: MouseEvent? = null

  /**
   * An unbound adapter has no session, so the event is logged as an error and dropped.
   */
  private fun receiveEvent(event: LxEvent) {
    val stringKey = 63970783384238L
    val session = session
    if (session == null) {
      logger.error(decodeString(1540465710 - 2611, -1540465710 - 1853, stringKey.toInt()) + event + decodeString(1540465710 - 2612, 1540465710 - 5331, stringKey.toInt()) + this)
      return
    }

    if (!runWithKeyEventCatching {
      // Only drag events are paired with the last press; every other event gets null.
      val dragged = event is LxMouseEvent && event.type == LxMouseEventType.Dragged
      // Conversion and dispatch run under the client's ClientId.
      val awtEvent = ClientId.withClientId(session.clientId) {
        UnattendedHostEventHelper.convertAndDispatchLxEvent(session, event, window, lastMousePressedEvent.takeIf {dragged})
      }
      // The converted press is kept so later drags can refer to it.
      if (awtEvent?.id == MouseEvent.MOUSE_PRESSED) {
        lastMousePressedEvent = awtEvent as MouseEvent
      }
    }) {
      // When the catcher reports failure, key events are returned to the client through
      // unprocessedKeyEvents; other event kinds are dropped.
      if (event is LxKeyEvent) {
        // could not handle keyboard shortcut, let the client handle it instead
        model.unprocessedKeyEvents.fire(event)
      }
    }
  }

  fun flush() {
    graphicsAdapter?.flush()
  }

  /**
   * The window is painted into a fresh adapter graphics, then flushed to send the frame.
   */
  fun repaint() {
    if (isInLayout) return
    if (!isBound) return

    paint(graphicsAdapter?.createGraphics())
    graphicsAdapter?.flush()
  }

  fun updateCursor() {
    // Uses the cursor of the component under the mouse, or the default cursor when there is none.
    val cursor = IdeMouseInfoPeer.getComponentUnderCursor()?.cursor ?: Cursor.getDefaultCursor()
    model.cursor.set(cursor.toLx())
  }

  /********
   * APIs
   ********/

  fun paint(g: Graphics?) {
    window.paint(g)
  }

  fun print(g: Graphics?) {
    window.print(g)
  }

  /**
   * Returns window.location as it is, and guessInitialGraphicsConfiguration relies on it.
   */
  val locationOnScreen
    get() = window.location

  /**
   * Reports the current window size as the minimum.
   */
  val minimumSize
    get() = window.size

  fun notifyLayoutStarts() {
    isInLayout = true
  }

  /**
   * The flag is cleared before queued actions run, so an action calling runOrQueueAfterLayout runs
   * at once instead of adding to the list being iterated.
   */
  fun notifyLayoutFinish() {
    isInLayout = false

    afterLayoutActions.forEach {
      it.invoke()
    }

    afterLayoutActions.clear()

    // A hidden window gets no repaint, although queued actions still run.
    if (!window.isVisible) return

    window.repaint()
  }

  /**
   * Outside layout the action runs immediately; inside layout it waits for notifyLayoutFinish.
   */
  fun runOrQueueAfterLayout(runnable: () -> Unit) {
    if (!isInLayout) {
      runnable.invoke()
      return
    }

    afterLayoutActions.add(runnable)
  }

  companion object {
    /**
     * One counter shared by all adapters, incremented once per addLocalComponent.
     */
    private var localComponentCounter = 0

    /**
     * decodeString picks an entry using the low byte of an encoded string's first character and
     * subtracts it from both of its keys.
     */
    private val byteOffsets = intArrayOf(
      58, 234, 202, 118, 176, 213, 89, 18, 215, 26,
      52, 214, 185, 200, 73, 32, 206, 21, 113, 102,
      193, 25, 187, 83, 144, 223, 123, 62, 120, 75,
      249, 112, 153, 42, 204, 88, 149, 145, 100, 150,
      94, 119, 125, 251, 78, 30, 207, 107, 151, 140,
      47, 183, 186, 164, 63, 68, 27, 12, 122, 70,
      24, 17, 165, 80, 29, 231, 9, 57, 67, 136,
      194, 203, 111, 49, 124, 178, 135, 226, 146, 44,
      116, 23, 134, 221, 34, 241, 139, 72, 5, 167,
      161, 77, 39, 138, 152, 127, 41, 218, 55, 216,
      173, 95, 199, 74, 232, 35, 108, 114, 126, 148,
      244, 53, 243, 45, 253, 64, 184, 159, 131, 137,
      16, 6, 197, 169, 37, 90, 33, 212, 132, 38,
      101, 172, 106, 171, 56, 2, 66, 181, 175, 36,
      60, 81, 250, 105, 50, 129, 54, 238, 236, 157,
      51, 48, 235, 79, 225, 11, 121, 40, 86, 117,
      166, 91, 188, 201, 245, 160, 46, 230, 239, 130,
      154, 87, 20, 168, 190, 227, 158, 65, 96, 104,
      208, 242, 10, 59, 219, 19, 7, 115, 240, 110,
      14, 254, 155, 229, 143, 170, 28, 163, 133, 211,
      177, 228, 13, 205, 82, 22, 142, 84, 0, 162,
      174, 15, 233, 109, 195, 8, 246, 1, 189, 196,
      248, 99, 198, 237, 61, 217, 156, 222, 71, 210,
      43, 92, 69, 220, 209, 128, 180, 98, 93, 247,
      255, 192, 3, 4, 85, 31, 182, 179, 224, 191,
      97, 103, 76, 252, 147, 141
    )

    private val encodedStrings: Array<String?>
    /**
     * Caches decoded strings by the same index as encodedStrings, so each one is decoded at most
     * once.
     */
    private val decodedStrings = arrayOfNulls<String>(51)

    init {
      val table = arrayOfNulls<String>(51)
      var count = 0
      var data = ""
      var chunkLength = 13
      var position = -1
      var key = 39
      var lastPart = false
      // The table is stored as two length-prefixed chunk sequences with different keys
      while (true) {
        position++
        table[count++] = unmaskChunk(data.substring(position, position + chunkLength), key)
        position += chunkLength
        if (position < data.length) {
          chunkLength = data[position].code
          continue
        }
        if (lastPart) break
        data = ""
        chunkLength = 15
        position = -1
        key = 34
        lastPart = true
      }
      encodedStrings = table
    }

    /**
     * XORs each character with key XORed with one of seven masks chosen by index mod 7, then
     * interns the result.
     */
    private fun unmaskChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 119
          1 -> 53
          2 -> 4
          3 -> 104
          4 -> 102
          5 -> 20
          else -> 56
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    /**
     * The table index comes from id XOR seed XOR a constant, kept to 16 bits. Two running keys are
     * used: one for even positions and one for odd positions. They start from the low and high
     * byte of keyMix XOR seed, minus an offset.
     */
    private fun decodeString(id: Int, keyMix: Int, seed: Int): String {
      val index = (id xor seed xor 0x4b5d) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val offset = byteOffsets[chars[0].code and 0xff]
        val mixed = keyMix xor seed
        var evenKey = (mixed and 0xff) - offset
        // Keeps the key in 0..255; for example, -5 becomes 251.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character, its key is rotated right by 3 bits within a byte and XORed
            // with the decoded character, so each output character depends on the earlier ones.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  /**
   * Registers the local component in model.localComponents under a new id from the shared counter,
   * for as long as the given lifetime lasts.
   */
  fun addLocalComponent(lifetime: Lifetime, localComponentModel: LxLocalComponent): LxLocalComponentId {
    val stringKey = 2781322793097L
    val localComponentId = LxLocalComponentId(localComponentCounter++)

    model.localComponents.addUnique(lifetime, localComponentId, localComponentModel)

    logger.trace { decodeString(-1815974850 - 53326, 1815974850 + 27910, stringKey.toInt()) + localComponentModel::class.java.name + decodeString(-1815974850 - 53325, -1815974850 - 49315, stringKey.toInt()) + localComponentId + decodeString(-1815974850 - 53365, -1815974850 - 55701, stringKey.toInt()) + this }

    return localComponentId
  }

  /**
   * Combines the class name, a bound or unbound marker, luxId and the window class name.
   */
  override fun toString(): String {
    val stringKey = 130085381818537L
    val boundFlag = if (isBound) decodeString(-587717880 + 57547, -587586810 - 44086, stringKey.toInt()) else decodeString(-587717880 + 57556, 587717880 - 62133, stringKey.toInt())
    return "${javaClass.simpleName}$boundFlag${decodeString(-587717880 + 57557, 587586810 + 48026, stringKey.toInt())}$luxId${decodeString(-587717880 + 57558, -587586810 - 43781, stringKey.toInt())}${window.javaClass.simpleName}"
  }

  private fun trackInputLocation() {
    trackFocusedComponentInWindow(window, lifetime, Consumer { })
  }

  /**
   * On every keyboard focus manager property change, the listener gets the focus owner if it is
   * inside window, otherwise null. When the lifetime ends, the listener is removed and given null
   * one last time.
   */
  private fun trackFocusedComponentInWindow(window: Window, lifetime: Lifetime, listener: Consumer<Component?>) {
    val currentKeyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager()
    val kfmListener = object : PropertyChangeListener {
      override fun propertyChange(evt: PropertyChangeEvent?) {
        val focusOwner = currentKeyboardFocusManager.focusOwner
        listener.accept(focusOwner?.takeIf { SwingUtilities.isDescendingFrom(it, window) })
      }
    }

    lifetime.bracketIfAlive(
      {
        currentKeyboardFocusManager.addPropertyChangeListener(kfmListener)
      },
      {
        currentKeyboardFocusManager.removePropertyChangeListener(kfmListener)
        listener.accept(null)
      }
    )
  }

  /**
   * Reports 0 while unbound.
   */
  fun drawOperationsCollected(): Int {
    val d = graphicsAdapter ?: return 0
    return d.drawOperationsCollected()
  }

  /**
   * Returns null while unbound and Unit after clearing, so callers can tell whether anything was
   * cleared.
   */
  fun clearDrawOperations(): Unit? {
    val d = graphicsAdapter ?: return null
    d.clear()
    return Unit
  }
}
