/*
 * A Swing panel that acts as a toolbar button and shows an icon, a status indicator and a host
 * name label, all taken from an action's Presentation. The init block copies the presentation's
 * current state into the labels and listens for later property changes to keep them in sync. Mouse
 * events on the panel, and in one toolbar place also those forwarded from its child labels, set
 * rollover and pressed flags. getPopState turns those flags into a button state that drives
 * painting and the background color, and a left-button release while hovered runs the action
 * through the action manager. Property names, a place name and a color key are strings produced by
 * a caching decoder in the companion object.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.UISettings
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.ScreenReader
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import org.jetbrains.annotations.Nls
import java.awt.AWTEvent
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JPanel

/**
 * Implements ActionButtonComponent so that getPopState can feed ActionButtonLook painting and
 * getHeaderBackgroundColor, which both receive this panel.
 */
class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation,
) : JPanel(), ActionButtonComponent {
    /**
     * Tracks whether hostLabel is currently a child. updateShowState compares against it so each
     * transition adds or removes the label only once. While it is false, backgroundColor also
     * returns null for hover and press.
     */
    private var _shouldShow: Boolean = true
    internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
    /**
     * Each child label hands its mouse events to fixHoveringOnMainToolbar, so hovering over a
     * label can still count as hovering over the button.
     */
    private val iconLabel = object : JBLabel(AllIcons.Debugger.Console) {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)

            fixHoveringOnMainToolbar(e)
        }
    }
    private val hostLabel = object : JBLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)

            fixHoveringOnMainToolbar(e)
        }
    }
    /**
     * StatusLabel's own code is not part of this class; here it is only driven through
     * updateStatus.
     */
    private val statusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)

            fixHoveringOnMainToolbar(e)
        }
    }

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)

        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        // Under the new UI the empty border is replaced by a 3-pixel top inset.
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground
        // The panel takes keyboard focus only while a screen reader is active. Focus makes
        // getPopState report SELECTED.
        isFocusable = ScreenReader.isActive()
        // Turns on mouse events for the panel so processMouseEvent receives them even with no
        // listeners registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)


        // A null presentation text leaves the host label as it is.
        presentation.text?.let {
            text = it
        }
        iconLabel.icon = presentation.icon
        (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)?.let { (kind, tooltip) ->
            statusLabel.updateStatus(kind, tooltip)
        }
        // Property names that match no branch are ignored. Each branch checks the new value's type
        // before applying it.
        presentation.addPropertyChangeListener {
            when (it.propertyName) {
                // Only String values replace the host text. A null or non-String value keeps the
                // old text.
                decodeString(122550450 + 28326, 122550450 + 26779, 138070436217890L.toInt()) -> {
                    (it.newValue as? String)?.let { value -> text = value }
                }
                // A non-String or null value becomes null, which clears the tooltip through
                // updateToolTipText.
                decodeString(122550450 + 28327, 122550450 + 19685, 138070436217890L.toInt()) -> tooltipText = it.newValue as? String
                decodeString(122550450 + 28328, -122550450 - 6159, 138070436217890L.toInt()) -> {
                    // A null or non-Icon value returns from the listener early and keeps the
                    // current icon.
                    iconLabel.icon = it.newValue as? Icon ?: return@addPropertyChangeListener
                }
                // The status key is matched by its toString form, because property names are
                // strings.
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    (it.newValue as? StatusLabelUpdate)?.let { (kind, tooltip) ->
                        statusLabel.updateStatus(kind, tooltip)
                    }
                }
            }
        }

        // At construction no rollover or press has been recorded, so backgroundColor normally
        // takes its named-color branch.
        background = backgroundColor

        // Children are laid out left to right in this order. updateShowState re-adds hostLabel at
        // the end, so the order is kept.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    /**
     * Reads and writes go straight to hostLabel, so the panel holds no copy of the text.
     */
    private var text: String
        get() = hostLabel.text
        set(value) {
            hostLabel.text = value
        }

    /**
     * The getter reads hostLabel's tooltip, while the setter installs the tooltip on the panel
     * through updateToolTipText.
     */
    private var tooltipText: String?
        get() = hostLabel.toolTipText
        set(value) {
            updateToolTipText(value)
        }

    /**
     * Forwarding happens only when place equals the decoded constant. In every other place, child
     * labels keep their mouse events to themselves.
     */
    internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place != decodeString(-562945650 - 35002, 562945650 + 12055, 56555566398372L.toInt())) {
            return
        }

        // The panel's override updates myRollover and myMouseDown. It reads only the event id,
        // button and meta flag, so coordinates relative to the child do not matter.
        processMouseEvent(e)
    }

    /**
     * For example, calling false then true removes hostLabel and then appends it again. Repeating
     * the same value does nothing.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (shouldShow) {
            if (!_shouldShow) {
                add(hostLabel)
            }
        } else {
            if (_shouldShow) {
                remove(hostLabel)
            }
        }

        _shouldShow = shouldShow
    }

    /**
     * The new UI paints its own rounded fill. Otherwise the system look paints according to
     * getPopState.
     */
    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
            return
        }

        look.paintBackground(g, this)
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        // In NORMAL state nothing is painted, and the panel stays transparent because isOpaque is
        // false.
        if (getPopState() == ActionButtonComponent.NORMAL) return
        val rect = Rectangle(size)
        // backgroundColor is null while hovered or pressed with _shouldShow false, so no fill is
        // drawn.
        val bgColor = backgroundColor ?: return

        // The graphics copy keeps the rendering hints from reaching the caller's Graphics. It is
        // disposed in finally even if painting throws.
        val g2d = g.create() as Graphics2D
        try {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
            // The corner arc comes from the theme's main toolbar hover arc, so the highlight
            // matches other toolbar buttons.
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float

            g2d.color = bgColor
            g2d.fill(RoundRectangle2D.Float(
                rect.x.toFloat(),
                rect.y.toFloat(),
                rect.width.toFloat(),
                rect.height.toFloat(),
                arc, arc
                )
            )
        } finally {
            g2d.dispose()
        }
    }

    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
            return
        }

        // look is still null while the JPanel constructor calls updateUI()
        look?.updateUI()
    }

    /**
     * When IDE help tooltips are turned off, a plain Swing tooltip is used. Otherwise the previous
     * HelpTooltip is disposed first so repeated updates do not stack, and a null or empty
     * description leaves none installed.
     */
    private fun updateToolTipText(description: @Nls String?) {
        if (!UISettings.isIdeHelpTooltipEnabled()) {
            toolTipText = description
            return
        }

        HelpTooltip.dispose(this)

        if (!description.isNullOrEmpty()) {
            HelpTooltip()
                .setDescription(description)
                .installOn(this)
        }
    }

    /**
     * Returns true, so no press is tracked, when Meta is held or the button is not the left one. A
     * right click, for example, returns true.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) {
            return true
        } else {
            return e.button != MouseEvent.BUTTON1
        }
    }

    /**
     * The event is built before the enabled check. The action runs inside
     * performWithActionCallbacks, which wraps actionPerformed.
     */
    private fun performAction(e: MouseEvent) {
        val dataManager = DataManager.getInstance()
        val dataContext = dataManager.getDataContext(this)
        val event =
            AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)

        if (!isEnabled) return

        val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(
            action,
            event,
        ) { actionPerformed(event) }
        // When the action manager reports the action as not performed, no click is recorded and
        // the toolbar is not refreshed.
        if (!result.isPerformed) return

        // A click is recorded for statistics only when the event came from a mouse.
        if (event.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }

        // findToolbarBy returns null when the panel is not inside an ActionToolbar, and the safe
        // call then skips the refresh.
        val toolbar = ActionToolbar.findToolbarBy(this)

        toolbar?.updateActionsAsync()
    }

    private fun actionPerformed(event: AnActionEvent) {
        // The tooltip is hidden before the action runs so it does not stay on screen over whatever
        // the action opens.
        HelpTooltip.hide(this)

        action.actionPerformed(event)
    }

    /**
     * The two flags are set only by processMouseEvent and are read by getPopState.
     */
    private var myRollover = false
    private var myMouseDown = false

    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)

        // Events already consumed by a listener change no state.
        if (e.isConsumed) {
            return
        }

        val doNotFireAction = checkSkipPressForEvent(e)

        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (doNotFireAction) {
                    return
                }
                if (!isEnabled) {
                    return
                }
                // A press only records the down state. The action fires on release.
                myMouseDown = true
                repaint()
            }

            MouseEvent.MOUSE_RELEASED -> {
                if (doNotFireAction) {
                    return
                }
                if (!isEnabled) {
                    return
                }
                myMouseDown = false
                // The action fires only if the pointer is still over the panel. Pressing, dragging
                // out and then releasing runs nothing.
                if (myRollover) {
                    performAction(e)
                }
                repaint()
            }

            MouseEvent.MOUSE_ENTERED -> {
                myRollover = true
                repaint()
            }

            MouseEvent.MOUSE_EXITED -> {
                myRollover = false
                repaint()
            }
        }
    }

    /**
     * The width comes from the layout, and the height is fixed to the toolbar's minimum button
     * height.
     */
    override fun getPreferredSize(): Dimension {
        return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    /**
     * This is declared after the init block, so it is assigned only once init has finished.
     * Nothing in init reads it.
     */
    private val look: ActionButtonLook = ActionButtonLook.SYSTEM_LOOK

    /**
     * Rollover, pressed and enabled gives PUSHED. Rollover and enabled gives POPPED. Otherwise the
     * state is SELECTED if the panel has focus, or NORMAL. A hovered but disabled panel, for
     * example, falls through to SELECTED or NORMAL.
     */
    override fun getPopState(): Int {
        if (myRollover) {
            if (myMouseDown && isEnabled) {
                return ActionButtonComponent.PUSHED
            }
        }
        if (myRollover && isEnabled) {
            return ActionButtonComponent.POPPED
        }
        return if (isFocusOwner) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL
    }

    private val backgroundColor: Color?
        get() {
            return when (getPopState()) {
                ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> {
                    // This return leaves the whole getter with null, which paintBackgroundNewUi
                    // treats as nothing to paint.
                    if (!this._shouldShow) {
                        return null
                    }

                    // getPopState is read a second time and is passed to the header color helper.
                    getHeaderBackgroundColor(this, getPopState())
                }
                else -> JBColor.namedColor(
                    decodeString(-887999250 - 43085, 887999250 + 24566, 127327712440284L.toInt()),
                    JBColor.foreground(),
                )
            }
        }

    companion object {
        // Packed string pool and the entries decoded from it on first use
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        /**
         * The 15-slot pool is filled in two passes. The second pass starts at the count returned
         * by the first, and decodedStrings is a cache of the same size.
         */
        init {
            val pool = arrayOfNulls<String>(15)
            val count = unpackStrings("", 6, 5, pool, 0)
            unpackStrings("", 11, 12, pool, count)
            encodedStrings = pool
            decodedStrings = arrayOfNulls(15)
        }

        // Splits a packed literal into length-prefixed chunks and unmasks each one into the pool
        private fun unpackStrings(packed: String, firstLength: Int, seed: Int, pool: Array<String?>, start: Int): Int {
            var count = start
            var chunkLength = firstLength
            var offset = -1
            // Each pass moves past one position, takes chunkLength characters, unmasks them,
            // stores the result and advances offset past the chunk.
            while (true) {
                offset++
                val chars = packed.substring(offset, offset + chunkLength).toCharArray()
                var j = 0
                do {
                    // The mask repeats with a period of seven characters and is combined with the
                    // seed for each character.
                    val mask = when (j % 7) {
                        0 -> 29
                        1 -> 31
                        2 -> 45
                        3 -> 83
                        4 -> 19
                        5 -> 54
                        else -> 109
                    }
                    // XOR with the same value restores the original character, so this one step
                    // both masks and unmasks.
                    chars[j] = (chars[j].code xor (seed xor mask)).toChar()
                    j++
                } while (j < chars.size)
                pool[count++] = String(chars).intern()
                offset += chunkLength
                // Returns the index of the next free slot, which the caller passes as start for
                // the next pass.
                if (offset >= packed.length) {
                    return count
                }
                // The character after a chunk gives the next chunk's length as its code value. The
                // offset++ at the top of the loop then steps over it.
                chunkLength = packed[offset].code
            }
        }

        // Decodes a pool entry once and caches the result
        private fun decodeString(index: Int, seed: Int, key: Int): String {
            // Mixes index and key into a 16-bit slot number. It must land inside the 15-entry
            // arrays, or the lookup fails.
            val slot = (index xor key xor 0x6376) and 0xffff
            // Each slot is decoded only once. Later calls return the cached string.
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded character picks a shift from a 256-entry
                // table.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 31; 1 -> 209; 2 -> 240; 3 -> 179; 4 -> 190; 5 -> 99; 6 -> 211; 7 -> 18
                    8 -> 203; 9 -> 185; 10 -> 206; 11 -> 12; 12 -> 62; 13 -> 75; 14 -> 137; 15 -> 212
                    16 -> 102; 17 -> 33; 18 -> 17; 19 -> 178; 20 -> 95; 21 -> 188; 22 -> 158; 23 -> 126
                    24 -> 68; 25 -> 113; 26 -> 97; 27 -> 251; 28 -> 197; 29 -> 250; 30 -> 253; 31 -> 180
                    32 -> 172; 33 -> 144; 34 -> 25; 35 -> 147; 36 -> 0; 37 -> 191; 38 -> 228; 39 -> 219
                    40 -> 128; 41 -> 227; 42 -> 74; 43 -> 193; 44 -> 47; 45 -> 252; 46 -> 176; 47 -> 107
                    48 -> 122; 49 -> 244; 50 -> 56; 51 -> 27; 52 -> 23; 53 -> 226; 54 -> 120; 55 -> 106
                    56 -> 115; 57 -> 152; 58 -> 225; 59 -> 114; 60 -> 20; 61 -> 103; 62 -> 167; 63 -> 233
                    64 -> 58; 65 -> 48; 66 -> 108; 67 -> 153; 68 -> 82; 69 -> 181; 70 -> 155; 71 -> 183
                    72 -> 55; 73 -> 91; 74 -> 146; 75 -> 80; 76 -> 30; 77 -> 249; 78 -> 65; 79 -> 90
                    80 -> 199; 81 -> 201; 82 -> 127; 83 -> 84; 84 -> 81; 85 -> 78; 86 -> 218; 87 -> 148
                    88 -> 159; 89 -> 1; 90 -> 86; 91 -> 170; 92 -> 221; 93 -> 39; 94 -> 230; 95 -> 160
                    96 -> 236; 97 -> 44; 98 -> 41; 99 -> 235; 100 -> 46; 101 -> 61; 102 -> 189; 103 -> 164
                    104 -> 194; 105 -> 36; 106 -> 6; 107 -> 45; 108 -> 11; 109 -> 223; 110 -> 54; 111 -> 216
                    112 -> 22; 113 -> 149; 114 -> 134; 115 -> 51; 116 -> 242; 117 -> 129; 118 -> 132; 119 -> 222
                    120 -> 110; 121 -> 140; 122 -> 35; 123 -> 7; 124 -> 142; 125 -> 171; 126 -> 14; 127 -> 10
                    128 -> 9; 129 -> 63; 130 -> 200; 131 -> 28; 132 -> 239; 133 -> 15; 134 -> 247; 135 -> 168
                    136 -> 205; 137 -> 100; 138 -> 163; 139 -> 21; 140 -> 154; 141 -> 112; 142 -> 177; 143 -> 165
                    144 -> 101; 145 -> 3; 146 -> 88; 147 -> 246; 148 -> 119; 149 -> 125; 150 -> 70; 151 -> 166
                    152 -> 89; 153 -> 104; 154 -> 73; 155 -> 237; 156 -> 161; 157 -> 37; 158 -> 141; 159 -> 117
                    160 -> 186; 161 -> 53; 162 -> 42; 163 -> 220; 164 -> 105; 165 -> 204; 166 -> 184; 167 -> 67
                    168 -> 64; 169 -> 135; 170 -> 85; 171 -> 162; 172 -> 169; 173 -> 214; 174 -> 52; 175 -> 241
                    176 -> 213; 177 -> 43; 178 -> 40; 179 -> 24; 180 -> 83; 181 -> 174; 182 -> 243; 183 -> 229
                    184 -> 123; 185 -> 157; 186 -> 93; 187 -> 109; 188 -> 5; 189 -> 210; 190 -> 69; 191 -> 8
                    192 -> 215; 193 -> 150; 194 -> 71; 195 -> 136; 196 -> 19; 197 -> 94; 198 -> 195; 199 -> 50
                    200 -> 138; 201 -> 124; 202 -> 151; 203 -> 77; 204 -> 145; 205 -> 72; 206 -> 131; 207 -> 156
                    208 -> 175; 209 -> 111; 210 -> 196; 211 -> 143; 212 -> 118; 213 -> 66; 214 -> 38; 215 -> 139
                    216 -> 57; 217 -> 187; 218 -> 116; 219 -> 231; 220 -> 29; 221 -> 224; 222 -> 255; 223 -> 207
                    224 -> 198; 225 -> 92; 226 -> 76; 227 -> 34; 228 -> 238; 229 -> 130; 230 -> 60; 231 -> 248
                    232 -> 96; 233 -> 79; 234 -> 192; 235 -> 13; 236 -> 173; 237 -> 32; 238 -> 245; 239 -> 254
                    240 -> 49; 241 -> 16; 242 -> 232; 243 -> 202; 244 -> 87; 245 -> 208; 246 -> 98; 247 -> 26
                    248 -> 234; 249 -> 217; 250 -> 182; 251 -> 59; 252 -> 4; 253 -> 133; 254 -> 2
                    else -> 121
                }
                val mixed = seed xor key
                // The low byte of seed xor key, minus the shift, is wrapped into 0..255. For
                // example, 10 minus 30 gives -20, which becomes 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The odd-position key uses the second byte of the mixed value in the same way.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys. After each character, its key
                // is rotated right by 3 within 8 bits and XORed with the decoded character, so
                // characters must be decoded in order.
                for (j in chars.indices) {
                    val c = chars[j]
                    if (j % 2 == 0) {
                        chars[j] = (c.code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (c.code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // The result is interned and cached, so every caller gets the same String
                // instance.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
