/*
 * Decides which LUX Swing components become BeControls and performs that binding. accept
 * classifies a component, with shouldAcceptEditor and its window and scroll-pane helpers filtering
 * editors. bind then converts an accepted component to a Be model, turns off local painting of the
 * editors it holds for the binding's lifetime, and returns the component that hosts it. The
 * companion keeps log messages in encoded form: unpackStrings splits and unmasks them once when
 * the companion is initialized, and decryptString decodes one on first use and caches it.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import java.awt.Component
import java.awt.Dialog
import java.awt.Window

import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.RootPaneContainer

/**
 * Binds LUX components as BeControls and suppresses painting of the editors among them.
 *
 * Accepted components:
 * - components that are well BeControlizable
 * - consoles and editors that are not forbidden for BeControlization
 * - JCEF browser panels
 */
class LuxBackendLocalBeControlBinder : LuxBackendLocalBinder {

  /**
   * Checks run in order and the first match wins, and every accepted kind yields
   * ACCEPT_SKIP_SUBTREE. A console or editor that is also well BeControlizable is taken by the
   * first check, so the per-kind filters below never see it.
   */
  override fun accept(component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.AcceptBehavior {
    val wellBeControlizable = RemoteTransferUIManager.isWellBeControlizable(component)
    if (wellBeControlizable) {
      return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }
    if (component is ConsoleViewImpl && shouldAcceptComponent(component)) {
      return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }
    if (component is EditorComponentImpl && shouldAcceptEditor(component, adapter)) {
      return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }
    if (component is JBCefBrowser.MyPanel) {
      return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }
    return LuxBackendLocalBinder.AcceptBehavior.DO_NOT_ACCEPT
  }
  
  /**
   * Rejects, in this order, editors forbidden for LUX, diff editors, editors in the settings host
   * window, editors whose window or any owner up its chain is a modal dialog, and editors nested
   * in a scroll pane; only an editor passing all five checks is accepted.
   */
  private fun shouldAcceptEditor(component: EditorComponentImpl, adapter: LuxComponentAdapter): Boolean {
    val editor = component.editor
    if (RemoteTransferUIManager.isBeControlizationForbiddenInLux(editor)) {
      return false
    }
    if (editor.editorKind == EditorKind.DIFF) {
      return false
    }
    val affiliatedWindow = adapter.window
    // The client property must be exactly true; a window that is not a RootPaneContainer, or has
    // no such property, passes this check.
    if ((affiliatedWindow as? RootPaneContainer)?.rootPane
        ?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true) {
      // Editors of the settings host window are not accepted
      return false
    }
    val modalWindowOrItsAncestor = isWindowOrItsAncestorModal(adapter.window)
    if (modalWindowOrItsAncestor) {
      return false
    }
    // Editors placed inside a scroll pane are not accepted
    return !isInsideScrollPane(component.editor.component)
  }
  
  private fun shouldAcceptComponent(component: JComponent): Boolean {
    return !RemoteTransferUIManager.isBeControlizationForbiddenInLux(component)
  }
  
  private fun isInsideScrollPane(component: Component): Boolean {
    // Walks parent links upward from the editor's outer component; any JScrollPane met on the way
    // gives true, and reaching the top without one gives false.
    for (ancestor in TreeTraverse.pathToRoot(component) { it.parent }) {
      if (ancestor is JScrollPane) {
        return true
      }
    }
    return false
  }
  
  /**
   * Returns null without converting when the adapter has no session, since TrackOptions needs one;
   * the logged error includes the adapter.
   */
  override fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.BindingInfo? {
    val session = adapter.session
    if (session == null) {
      logger.error(decryptString(-1936473614, 1936489766, 90144710086726L.toInt()) + adapter)
      return null
    }
    val trackOptions = TrackOptions(session, conversionContext = BeConversionContext.LUX)

    // Conversion and painting suppression are tied to the same lifetime, so both end together when
    // it terminates.
    val beControl = component.toBeModel(trackOptions, lifetime)
    suppressPainting(component, lifetime)
    val hostComponent = getHostComponent(component)
    return LuxBackendLocalBinder.BindingInfo(LxLocalBeControl(beControl), hostComponent)
  }
  
  private fun suppressPainting(component: JComponent, lifetime: Lifetime) {
    // Only editor-backed components get suppression. A JCEF panel is left painting, and any other
    // component is left as is, with a warning when it is not painted quickly.
    when (component) {
      is EditorComponentImpl -> {
        suppressEditorPainting(component.editor, lifetime)
      }
      is LanguageConsoleImpl -> {
        suppressEditorPainting(component.editor as EditorImpl, lifetime)
        suppressEditorPainting(component.consoleEditor as EditorImpl, lifetime)
      }
      is ConsoleViewImpl -> {
        suppressEditorPainting(component.editor as EditorImpl, lifetime)
      }
      is JBCefBrowser.MyPanel -> {
        return
      }
      else -> {
        if (!RemoteTransferUIManager.isPaintedQuickly(component)) {
          logger.warn(decryptString(212136330, -212127808, 57775687950386L.toInt()) + component)
        }
        return
      }
    }
  }
  
  private fun suppressEditorPainting(editor: EditorImpl, lifetime: Lifetime) {
    // Suppression is switched on now and switched off when the lifetime terminates; if the
    // lifetime is already over, neither action runs.
    lifetime.bracketIfAlive({ editor.suppressPainting(true) }) { editor.suppressPainting(false) }
  }
  
  /**
   * Any component that is not an editor component is its own host.
   */
  private fun getHostComponent(component: JComponent): JComponent {
    if (component !is EditorComponentImpl) {
      return component
    }
    // An editor is hosted by its scroll pane
    return component.editor.scrollPane
  }
  
  /**
   * Recurses up the owner chain and stops at the first modal Dialog. Example: a non-modal window
   * owned by a non-modal dialog that is owned by a modal dialog gives true on the third call,
   * while a chain ending in a window with no owner gives false.
   */
  private fun isWindowOrItsAncestorModal(window: Window): Boolean {
    val checkedWindow = if (window is Dialog && window.isModal) return true else window.owner
    return if (checkedWindow != null) {
      isWindowOrItsAncestorModal(checkedWindow)
    } else {
      false
    }
  }
  
  companion object {
    /**
     * Seven masks applied by character position, cycling every seven characters, so position 7
     * reuses the mask of position 0.
     */
    private val SEGMENT_MASKS = intArrayOf(49, 85, 122, 97, 11, 99, 48)

    /**
     * Table of 256 entries indexed by the low byte of a string's first character; the value found
     * is subtracted from both starting keys in decryptString.
     */
    private val SUBSTITUTION = intArrayOf(
      237, 127, 222, 75, 46, 43, 50, 217, 58, 76,
      26, 133, 54, 74, 105, 3, 64, 103, 4, 98,
      139, 77, 251, 152, 145, 44, 10, 250, 223, 228,
      238, 181, 24, 201, 163, 135, 69, 101, 99, 114,
      192, 235, 126, 199, 131, 118, 190, 187, 87, 60,
      214, 185, 189, 34, 71, 121, 165, 91, 96, 160,
      56, 97, 17, 7, 233, 229, 205, 215, 104, 23,
      14, 0, 182, 16, 73, 248, 195, 49, 254, 2,
      106, 83, 108, 84, 150, 161, 125, 158, 39, 241,
      245, 253, 193, 5, 196, 70, 179, 162, 183, 85,
      111, 225, 167, 227, 141, 243, 198, 191, 172, 30,
      20, 226, 178, 216, 206, 95, 153, 113, 38, 177,
      42, 72, 48, 147, 116, 82, 151, 148, 25, 79,
      122, 200, 142, 166, 154, 156, 52, 112, 208, 197,
      15, 29, 231, 55, 68, 186, 176, 143, 45, 110,
      134, 218, 117, 255, 32, 249, 53, 203, 169, 94,
      157, 220, 174, 224, 168, 115, 132, 119, 62, 67,
      239, 164, 12, 92, 244, 13, 22, 124, 41, 129,
      175, 204, 234, 59, 212, 230, 78, 86, 252, 171,
      144, 102, 36, 128, 81, 28, 66, 146, 80, 37,
      18, 61, 21, 93, 19, 219, 65, 202, 63, 11,
      88, 123, 1, 240, 246, 136, 184, 107, 40, 188,
      9, 120, 180, 27, 207, 90, 109, 173, 242, 149,
      100, 236, 209, 159, 194, 211, 247, 221, 137, 155,
      6, 210, 31, 47, 51, 170, 138, 140, 8, 33,
      89, 130, 232, 213, 35, 57,
    )

    /**
     * Filled once when the companion is initialized; decryptString reads entries from it by index.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded results, one slot per unpacked string, so each string is decoded at most
     * once.
     */
    private val decryptedStrings = arrayOfNulls<String>(15)

    private val logger = Logger.getInstance(LuxBackendLocalBeControlBinder::class.java)

    // Each packed block starts with a segment of a fixed length; every later segment is preceded by a char holding its length
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      for ((packed, firstLength, key) in listOf(Triple("", 14, 83), Triple("", 2, 88))) {
        var offset = 0
        var length = firstLength
        while (true) {
          val chars = packed.substring(offset, offset + length).toCharArray()
          var i = 0
          do {
            // Each char is XORed with the block key combined with the mask for its position modulo
            // 7.
            chars[i] = (chars[i].code xor (key xor SEGMENT_MASKS[i % 7])).toChar()
            i++
          } while (i < chars.size)
          strings[count++] = String(chars).intern()
          offset += length
          if (offset >= packed.length) break
          // The char right after a segment holds the next segment's length, and offset then steps
          // past that char.
          length = packed[offset].code
          offset++
        }
      }
      return strings
    }

    private fun decryptString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the three XORed values form the index, so many argument triples
      // reach the same slot.
      val index = (selector xor salt xor 0xffff91b3.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor salt
      // The low byte of seed xor salt starts the even-position key and the second byte starts the
      // odd-position key, each reduced by shift and wrapped into 0..255; for example, a low byte
      // of 16 with a shift of 40 gives 16 - 40 + 256 = 232.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key rotates right by three bits within a byte and is then XORed with the char just
          // decoded, so each even position depends on all earlier even ones; for example, key 9
          // rotates to 1 or 32 = 33 before that XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          // Odd positions follow the same rotate-and-feed rule on their own key chain, independent
          // of the even chain.
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
