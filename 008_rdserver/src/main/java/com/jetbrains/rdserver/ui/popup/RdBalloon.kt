/*
 * Implements the platform Balloon interface for one client session by publishing a BeBalloon model
 * into the session's shared reactive balloon map, without opening a Swing window. show() runs
 * guard checks and fires beforeShown. It then registers the content with a ShowingContainer,
 * builds the model, and attaches an editor, gutter or point position context. After subscribing to
 * hide requests and map removals, it inserts the model and requests layout. Every hide path (hide,
 * hide(ok), dispose, a hideWithResult event, removal of its own map key) funnels into
 * hideAndDispose, which the nested lifetime lets run only once. Log texts come from a companion
 * string table that is decoded lazily and cached per index.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.Balloon.Position
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.project
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import javax.swing.JLayeredPane

internal class RdBalloon(
  private val session: ClientAppSession,
  private val settings: RdBalloonSettings,
) : Balloon {
  /**
   * State shared by every balloon instance: the string tables, the logger and the counter that
   * hands out map keys.
   */
  companion object {
    // Log messages are stored encoded and decoded on first use
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache with one slot per table entry; decryptString fills a slot the first time its index is
     * asked for.
     */
    private val decryptedStrings = arrayOfNulls<String>(31)
    private val logger = Logger.getInstance(RdBalloon::class.java)
    /**
     * incrementAndGet makes the first balloon's key 1, and each later instance in the process gets
     * a distinct key.
     */
    private val idCounter = AtomicInteger()

    /**
     * Fills the 31 slots in two passes; the second pass starts at the count the first returned, so
     * the entries from both blobs sit next to each other.
     */
    private fun decodeStringTable(): Array<String?> {
      val strings = arrayOfNulls<String>(31)
      val count = decodeBlob("", 7, 56, strings, 0)
      decodeBlob("", 28, 79, strings, count)
      return strings
    }

    // Each entry is prefixed by its length, except the first one
    private fun decodeBlob(blob: String, firstLength: Int, key: Int, strings: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var index = 0
      // Each pass takes `length` chars from `index` and XORs each char with key XOR a position
      // mask, then interns the result and moves past it. It stops once the end is reached;
      // otherwise the next char is read as the following length and skipped.
      while (true) {
        val chars = blob.substring(index, index + length).toCharArray()
        for (j in chars.indices) {
          // j % 7 makes the mask repeat every seven chars, so chars 0, 7 and 14 use the same mask.
          chars[j] = (chars[j].code xor (key xor blobMask(j % 7))).toChar()
        }
        strings[count++] = String(chars).intern()
        index += length
        if (index >= blob.length) return count
        length = blob[index].code
        index++
      }
    }

    /**
     * Callers pass j % 7, so only positions 0 to 6 reach this; 6 is handled by the else branch.
     */
    private fun blobMask(position: Int): Int =
      when (position) {
        0 -> 73
        1 -> 94
        2 -> 38
        3 -> 36
        4 -> 6
        5 -> 44
        else -> 70
      }

    /**
     * Maps (code, key) to a table slot, decodes that entry once with running keys derived from
     * seed and key, and caches the result.
     */
    private fun decryptString(code: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must land within the 31 table slots; any
      // other value makes the array access throw.
      val index = (code xor key xor 0xfffff129.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The offset is chosen by the low byte of the entry's own first char, so both running keys
        // depend on the stored text as well as on seed and key.
        val offset = stringOffset(chars[0].code and 0xff)
        val mixed = seed xor key
        // The low byte of seed XOR key minus the offset is wrapped back into 0..255; for example,
        // a low byte of 10 with an offset of 51 gives -41, which becomes 215.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key uses the second byte of seed XOR key, with the same wrap into
        // 0..255.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate keys. After each char, the key is rotated right by
        // 3 within 8 bits and XORed with the decoded char, so every char depends on the earlier
        // ones of the same parity. A key of 1 rotates to 32 before the XOR.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The cache is checked only by index, so seed and key matter only on the first call for a
        // given slot; later calls return the cached string.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * The input is masked with 0xff by the caller, so it is always in 0..255; only 255 reaches the
     * else branch.
     */
    private fun stringOffset(value: Int): Int =
      when (value) {
        0 -> 51
        1 -> 43
        2 -> 149
        3 -> 159
        4 -> 68
        5 -> 83
        6 -> 22
        7 -> 29
        8 -> 110
        9 -> 111
        10 -> 163
        11 -> 207
        12 -> 169
        13 -> 19
        14 -> 205
        15 -> 133
        16 -> 23
        17 -> 247
        18 -> 28
        19 -> 191
        20 -> 160
        21 -> 142
        22 -> 194
        23 -> 10
        24 -> 81
        25 -> 213
        26 -> 242
        27 -> 155
        28 -> 36
        29 -> 236
        30 -> 88
        31 -> 2
        32 -> 39
        33 -> 14
        34 -> 24
        35 -> 49
        36 -> 220
        37 -> 69
        38 -> 97
        39 -> 139
        40 -> 48
        41 -> 178
        42 -> 177
        43 -> 208
        44 -> 157
        45 -> 245
        46 -> 216
        47 -> 86
        48 -> 186
        49 -> 3
        50 -> 108
        51 -> 209
        52 -> 226
        53 -> 73
        54 -> 41
        55 -> 90
        56 -> 148
        57 -> 217
        58 -> 72
        59 -> 172
        60 -> 240
        61 -> 230
        62 -> 244
        63 -> 95
        64 -> 32
        65 -> 206
        66 -> 100
        67 -> 134
        68 -> 251
        69 -> 45
        70 -> 197
        71 -> 120
        72 -> 124
        73 -> 162
        74 -> 224
        75 -> 253
        76 -> 199
        77 -> 246
        78 -> 135
        79 -> 225
        80 -> 57
        81 -> 78
        82 -> 67
        83 -> 158
        84 -> 8
        85 -> 46
        86 -> 140
        87 -> 106
        88 -> 147
        89 -> 105
        90 -> 54
        91 -> 221
        92 -> 239
        93 -> 63
        94 -> 89
        95 -> 255
        96 -> 249
        97 -> 61
        98 -> 16
        99 -> 30
        100 -> 233
        101 -> 175
        102 -> 44
        103 -> 179
        104 -> 82
        105 -> 52
        106 -> 223
        107 -> 234
        108 -> 166
        109 -> 9
        110 -> 215
        111 -> 185
        112 -> 154
        113 -> 53
        114 -> 99
        115 -> 1
        116 -> 145
        117 -> 243
        118 -> 50
        119 -> 241
        120 -> 128
        121 -> 211
        122 -> 138
        123 -> 58
        124 -> 76
        125 -> 115
        126 -> 232
        127 -> 71
        128 -> 228
        129 -> 229
        130 -> 18
        131 -> 15
        132 -> 132
        133 -> 25
        134 -> 80
        135 -> 55
        136 -> 141
        137 -> 218
        138 -> 75
        139 -> 7
        140 -> 181
        141 -> 98
        142 -> 235
        143 -> 79
        144 -> 238
        145 -> 64
        146 -> 56
        147 -> 6
        148 -> 104
        149 -> 126
        150 -> 198
        151 -> 125
        152 -> 210
        153 -> 184
        154 -> 21
        155 -> 37
        156 -> 237
        157 -> 189
        158 -> 109
        159 -> 190
        160 -> 35
        161 -> 201
        162 -> 188
        163 -> 96
        164 -> 195
        165 -> 70
        166 -> 212
        167 -> 119
        168 -> 11
        169 -> 219
        170 -> 180
        171 -> 42
        172 -> 59
        173 -> 136
        174 -> 33
        175 -> 214
        176 -> 153
        177 -> 171
        178 -> 170
        179 -> 65
        180 -> 123
        181 -> 27
        182 -> 107
        183 -> 118
        184 -> 62
        185 -> 173
        186 -> 94
        187 -> 84
        188 -> 131
        189 -> 103
        190 -> 150
        191 -> 114
        192 -> 203
        193 -> 122
        194 -> 127
        195 -> 202
        196 -> 248
        197 -> 252
        198 -> 187
        199 -> 116
        200 -> 144
        201 -> 12
        202 -> 40
        203 -> 129
        204 -> 85
        205 -> 38
        206 -> 222
        207 -> 91
        208 -> 196
        209 -> 31
        210 -> 250
        211 -> 74
        212 -> 183
        213 -> 26
        214 -> 176
        215 -> 34
        216 -> 182
        217 -> 87
        218 -> 92
        219 -> 168
        220 -> 204
        221 -> 146
        222 -> 102
        223 -> 77
        224 -> 156
        225 -> 4
        226 -> 174
        227 -> 164
        228 -> 0
        229 -> 93
        230 -> 192
        231 -> 130
        232 -> 117
        233 -> 151
        234 -> 165
        235 -> 101
        236 -> 112
        237 -> 113
        238 -> 60
        239 -> 193
        240 -> 20
        241 -> 200
        242 -> 167
        243 -> 13
        244 -> 121
        245 -> 231
        246 -> 161
        247 -> 5
        248 -> 137
        249 -> 152
        250 -> 47
        251 -> 17
        252 -> 254
        253 -> 143
        254 -> 66
        else -> 227
      }
  }

  /**
   * Map shared through the session's popup model host and keyed by balloonRdMapId. Adding an entry
   * publishes the balloon, and removing this balloon's key from either side closes it.
   */
  private val beBalloons: IMutableViewableMap<Int, BeBalloon> =
    BackendPopupModelHost.getInstance(session).uiModel.beBalloons
  /**
   * Nested under the host's lifetime, so it also ends with the host. Terminating it drops every
   * subscription and binding made in show(), and its alive state is the run-once guard in
   * hideAndDispose.
   */
  private val lifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
  private val lifetime: Lifetime = lifetimeDefinition.lifetime
  private val balloonRdMapId = idCounter.incrementAndGet()
  /**
   * Stays null until show() builds the model, so revalidate does nothing before then.
   */
  private var balloonBeModel: BeBalloon? = null

  /**
   * A set drops duplicate listeners, and a copy-on-write set keeps iteration valid if a listener
   * adds another during a fire.
   */
  private val myPopupListeners: MutableCollection<JBPopupListener> = CopyOnWriteArraySet()
  private var myOnClickListener: ActionListener? = null

  /**
   * True from a successful show() until hideAndDispose. It blocks a second show and is what
   * wasFadedIn reports.
   */
  private var isShown: Boolean = false
  private var showingContainer: ShowingContainer? = null

  /**
   * Wraps the point in a tracker that never moves, then takes the common tracker path.
   */
  override fun show(target: RelativePoint?, preferredPosition: Position?) {
    show(PositionTracker.Static(target), preferredPosition)
  }

  /**
   * Anchors at the pane's top-left corner, above it. The pane must not be null because of the !!
   * operator.
   */
  override fun show(pane: JLayeredPane?) {
    val target = RelativePoint(pane!!, Point(0, 0))
    show(target, Position.above)
  }

  /**
   * Anchors at the component's center; a 200x100 component gives the point (100, 50), shown above
   * it.
   */
  override fun showInCenterOf(component: JComponent?) {
    val size = component!!.size
    show(RelativePoint(component, Point(size.width / 2, size.height / 2)), Position.above)
  }

  override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Position?) {
    // toInt keeps only the low 32 bits of the long literal.
    val stringKey = 136165990331008L.toInt()
    logger.trace(decryptString(1652792700 + 26159, -1652792700 - 44691, stringKey))

    // Content flagged as a fake balloon is skipped entirely: no listener events, no model and
    // isShown stays false.
    if (settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON) != null) {
      logger.trace(decryptString(1652792700 + 26158, -1652792700 - 28303, stringKey))
      return
    }

    // Notification balloons are likewise left out of this path.
    if (settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG) != null) {
      logger.trace(decryptString(1652792700 + 26161, 1652792700 + 29069, stringKey))
      return
    }

    // A repeated show() on a live balloon is ignored.
    if (isShown) {
      logger.trace(decryptString(1652792700 + 26160, -1652792700 - 28578, stringKey))
      return
    }

    // A tracking component that exists but is not visible cancels showing
    if (!(tracker?.getComponent()?.isVisible ?: true)) {
      logger.trace(decryptString(1652792700 + 26163, -1652792700 - 53986, stringKey))
      return
    }

    // Listeners are notified before isShown flips, and only once every guard has passed.
    fireBeforeShown()
    isShown = true

    // Prepare for attach
    val project = tracker?.component?.let {
      DataManager.getInstance().getDataContext(it).project
    }
    // The project comes from the tracker component's data context and is null when there is no
    // tracker. If no container is returned, nothing is added and hideAndDispose skips the removal.
    showingContainer = ShowingContainer.getInstance(project)?.also {
      it.add(settings.content)
    }

    // Create BE model and its position context
    val beModel =
      BeBehaviorControl(
        toBeModel(settings.content, TrackOptions(session, conversionContext = BeConversionContext.POPUP), this.lifetime),
      )
    // Pairs the converted content, whose binding lives on this balloon's lifetime, with the
    // settings model.
    val beBalloon = BeBalloon(beModel, settings.toBeModel())

    // The context is set before the entry is inserted below, so the model already carries its
    // position when it is added to the map.
    enrichContext(beBalloon, tracker, preferredPosition)
    balloonBeModel = beBalloon

    // Advise for BE orders
    beBalloon.hideWithResult.advise(lifetime) { ok ->
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-837275160 - 16183, -837275160 - 34245, 27260994716559L.toInt()) + ok)
      }
      hideAndDispose(ok)
    }
    // The callback fires for adds and removes of every balloon in the shared map, including this
    // one's own Add. Only the Remove of this balloon's key closes it, with a result of false.
    beBalloons.adviseAddRemove(lifetime) { eventType, rdMapId, _ ->
      val lambdaKey = 94892929751879L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(77724510 - 37098, 77724510 - 57436, lambdaKey) + eventType +
                     decryptString(77724510 - 37097, 77724510 - 42001, lambdaKey) + rdMapId)
      }
      if (rdMapId == balloonRdMapId && eventType == AddRemove.Remove) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(77724510 - 37100, -77724510 + 50659, lambdaKey) + rdMapId)
        }
        hideAndDispose(false)
      }
      else {
        logger.trace(decryptString(77724510 - 37099, -77724510 + 32663, lambdaKey))
      }
    }

    // Attach BeModel to map (fires BE event)
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(1652792700 + 26149, -1652792700 - 35231, stringKey) + balloonRdMapId +
                   decryptString(1652792700 + 26148, -1652792700 - 36622, stringKey))
    }
    // Inserting comes after both subscriptions, so a removal that follows immediately is still
    // seen.
    beBalloons[balloonRdMapId] = beBalloon

    // Request a layout pass once the model is attached
    beBalloon.updateLayout.fire()

    // Listeners on the application message bus hear about the balloon only after it is in the map.
    balloonListener.balloonShown(this)
  }

  /**
   * A publisher is looked up on each access; nothing is cached.
   */
  private val balloonListener: BalloonListener
    get() = ApplicationManager.getApplication().messageBus.syncPublisher(
      BalloonListener.TOPIC,
    )

  private fun enrichContext(
    beBalloon: BeBalloon,
    tracker: PositionTracker<Balloon>?,
    preferredPosition: Position?,
  ) {
    // With no tracker or no computed location, the balloon gets no position context at all.
    val point = tracker?.recalculateLocation(this) ?: return
    val bePosition = BeUtil.toBePosition(preferredPosition)
    // A Static tracker has no component of its own, so the component is taken from the point
    // instead.
    val component = when (tracker) {
      is PositionTracker.Static<Balloon> -> point.originalComponent
      else -> tracker.component
    }

    // Both branches return even when an id lookup fails, so only components outside these two
    // types reach the generic point context at the end.
    when (component) {
      // EDITOR TRACKER
      is EditorComponentImpl -> {
        // A context the provider already resolved as an editor context wins; otherwise one is
        // built from the editor's text control id.
        val context = BeBackendContextProvider.getPointContext(session, point, null)

        // Prefer a ready editor context first
        if (context is BePopupPositionEditorContext) {
          beBalloon.context.set(context)
          return
        }

        val editor = component.editor
        val textControlId = BackendEditorHost.textControlIdForSession(editor, session) ?: return
        var editorContext: BePopupPositionEditorContext? = null
        // When a popup anchor position is stored on the editor, it is converted from visual to
        // logical coordinates so the anchor carries the line, column and leansForward. Without
        // one, only the position hint is sent.
        val popupEditorInfo = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
        if (popupEditorInfo == null) {
          editorContext = BePopupPositionEditorContext(textControlId, bePosition)
        } else {
          val popupPosition = editor.visualToLogicalPosition(popupEditorInfo)
          val anchor = BeEditorAnchor(
            popupPosition.line,
            popupPosition.column,
            popupPosition.leansForward,
          )
          editorContext = BePopupPositionEditorAnchorContext(anchor, textControlId, bePosition)
        }
        beBalloon.context.set(editorContext)
        return
      }

      // GUTTER TRACKER
      is EditorGutterComponentEx -> {
        // Only EditorImpl gutters are handled; any other editor leaves the context unset.
        val editor = when (val e = component.editor) {
          is EditorImpl -> e
          else -> return
        }

        // Use same way to provide backend ID for editor and its gutter
        val editorBackendId = BackendEditorHost.textControlIdForSession(editor, session) ?: return

        // Anchor to the gutter line under the tracked point
        val gutterIconLine = editor.xyToLogicalPosition(point.originalPoint).line
        val gutterGutterContext = BePopupPositionEditorGutterContext(
          gutterLine = gutterIconLine,
          backendId = editorBackendId,
          bePosition = bePosition,
        )
        beBalloon.context.set(gutterGutterContext)
        return
      }
    }

    // Other components: fall back to the point context
    val rootContext = BeBackendContextProvider.getPointContext(session, point, bePosition = bePosition) ?: return
    beBalloon.context.set(rootContext)
  }

  /**
   * Always reports a zero size, and setBounds below ignores the bounds it is given.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(0, 0)
  }

  override fun setBounds(bounds: Rectangle?) {
  }

  override fun addListener(listener: JBPopupListener) {
    myPopupListeners.add(listener)
  }

  /**
   * Each listener receives its own event object; fireOnClosed does the same and also passes the
   * result.
   */
  private fun fireBeforeShown() {
    for (listener in myPopupListeners) {
      listener.beforeShown(LightweightWindowEvent(this))
    }
  }

  private fun fireOnClosed(isOk: Boolean) {
    for (listener in myPopupListeners) {
      listener.onClosed(LightweightWindowEvent(this, isOk))
    }
  }

  /**
   * A plain hide counts as a cancel, so listeners receive false.
   */
  override fun hide() {
    logger.trace(decryptString(-2077852710 - 60447, 2077852710 + 58179, 5396556840607L.toInt()))
    hideAndDispose(false)
  }

  override fun hide(ok: Boolean) {
    val stringKey = 91216704084720L.toInt()
    logger.trace(
      decryptString(-188609730 - 40807, 188609730 + 38152, stringKey) + ok +
      decryptString(-188609730 - 40808, 188609730 + 59996, stringKey),
    )
    hideAndDispose(ok)
  }

  /**
   * Single exit for every close path: the first call tears down and later calls stop at the
   * lifetime check.
   */
  private fun hideAndDispose(isOk: Boolean) {
    val stringKey = 9366250367859L.toInt()
    logger.trace(decryptString(1073332230 - 26044, 1073332230 - 46277, stringKey) + isOk)

    // Early termination for duplicate
    if (lifetimeDefinition.isNotAlive) {
      logger.trace(decryptString(1073332230 - 26043, -1073332230 + 29038, stringKey))
      return
    }

    logger.trace(decryptString(1073332230 - 26046, 1073332230 - 29961, stringKey))
    // The steps run in order. The content leaves the container, then the lifetime ends so the map
    // removal below no longer reaches the add/remove subscription. Listeners are told next, and
    // the key is removed last.
    isShown = false

    showingContainer?.remove(settings.content) // Remove dummy component
    logger.trace(decryptString(1073332230 - 26045, -1073332230 + 43260, stringKey))
    lifetimeDefinition.terminate()

    fireOnClosed(isOk)

    logger.trace(decryptString(1073332230 - 26040, 1073332230 - 40856, stringKey) + balloonRdMapId +
                 decryptString(1073332230 - 26039, 1073332230 - 19895, stringKey))
    beBalloons.remove(balloonRdMapId)
    // Disposer.dispose calls dispose() on this balloon, which re-enters here and returns at the
    // guard because the lifetime is already terminated.
    Disposer.dispose(this)
  }

  override fun setAnimationEnabled(enabled: Boolean) {}

  override fun wasFadedIn(): Boolean {
    return isShown
  }

  override fun wasFadedOut(): Boolean {
    return lifetime.isAlive
  }

  /**
   * Becomes true once hideAndDispose has terminated the lifetime.
   */
  override fun isDisposed(): Boolean {
    return !lifetime.isAlive
  }

  override fun setTitle(title: String?) {
    settings.title = title
  }

  /**
   * Goes through the same guarded path, so disposing an already hidden balloon does nothing.
   */
  override fun dispose() {
    hideAndDispose(false)
  }

  /**
   * Both overloads ask for a new layout pass; the tracker argument is not used, and neither does
   * anything before show().
   */
  override fun revalidate() {
    balloonBeModel?.updateLayout?.fire()
  }

  override fun revalidate(tracker: PositionTracker<Balloon>) {
    balloonBeModel?.updateLayout?.fire()
  }

  fun setOnClickListener(onClickListener: ActionListener?) {
    myOnClickListener = onClickListener
  }
}
