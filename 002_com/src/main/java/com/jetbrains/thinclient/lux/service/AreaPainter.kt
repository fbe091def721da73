/*
 * Paints a debug overlay showing which parts of a Swing hierarchy are backend-driven controls and
 * which are lux frontend panels. paintLuxDebugAreas walks the hierarchy in pre-order and passes
 * each showing component, with its ancestor chain, to one AreaPainter. The painter adds or
 * subtracts rectangles in drawComponent coordinates into two Area objects and records outlines of
 * nested panels. For trees, tables and lists it also inspects cell renderers. paint() runs once
 * after the walk and fills both areas. Its registry keys and the client property name are looked
 * up through the companion's cached string table.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.ui.JBColor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.GeneralPath
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListCellRenderer
import javax.swing.SwingUtilities

/**
 * Holds per-paint state, so a new instance serves one walk over drawComponent with one Graphics2D;
 * every shape is kept in drawComponent coordinates.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
    // Backend controls
    private val beControlShape = Area()

    // Lux controls
    private val luxControlShape = Area()
    /**
     * Outlines of lux panels whose nearest marked ancestor is a backend control, stroked in
     * paint() so that the holes cut into beControlShape stay visible.
     */
    private val beControlLine = GeneralPath()

    /**
     * parents starts with the component itself, so skip(1) makes nearestParent the closest
     * ancestor that is a lux or backend control, or null. The caller walks in pre-order, so an
     * ancestor's rectangle is already in its shape when a descendant subtracts from it;
     * subtraction only removes what was added before.
     */
    fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
        val nearestParent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }

        val isBeControl = isBeControl(component)
        val isLuxCtrl = isLuxControl(component)
        val isParentBeControl = isBeControl(nearestParent)
        val isParentLuxControl = isLuxControl(nearestParent)

        if (isBeControl && isParentBeControl) {
            // be control inside be control => skip
            return
        }

        if (isLuxCtrl && isParentLuxControl) {
            // lux control inside lux control => skip
            return
        }

        // A backend control directly inside a lux panel cuts its rectangle out of the panel's
        // area, so the two fills do not overlap.
        if (isBeControl) {
            val visibleBounds = visibleBounds(component, drawComponent)
            beControlShape.add(Area(visibleBounds))

            if (isParentLuxControl) {
                luxControlShape.subtract(Area(visibleBounds))
            }
            return
        }
        // The mirror case: a lux panel inside a backend control is added to the lux area, removed
        // from the backend area and outlined.
        if (isLuxCtrl) {
            val rectangle = visibleBounds(component, drawComponent)

            luxControlShape.add(Area(rectangle))

            if (isParentBeControl) {
                beControlLine.append(rectangle, false)
                beControlShape.subtract(Area(rectangle))
            }
            return
        }
        // A plain component under a lux panel is punched out of both areas, so inside a lux panel
        // only the nested backend controls get filled.
        if (isParentLuxControl) {
            val rectangle = visibleBounds(component, drawComponent)

            luxControlShape.subtract(Area(rectangle))
            beControlShape.subtract(Area(rectangle))
            return
        }
        // Plain components under no marked ancestor may still be lists, tables or trees whose
        // renderers stamp backend or lux controls.
        if (!isParentBeControl) {
            // handle renderers only if we're out of BE control
            handleRenderersIfNeeded(component)
        }
    }

    /**
     * Builds each cell's renderer as Swing would paint it, unselected and without focus, and hands
     * it to handleRenderer. Components other than JTree, JTable and JList are ignored.
     */
    fun handleRenderersIfNeeded(component: JComponent) {
        // Without precise highlighting only the first row is examined, and handleRenderer then
        // colours the whole visible component from it.
        val preciseHighlighting = Registry.get(
            decryptString(1358278410 - (-17994).toChar().code,
                          -1358147340 + -(-2385).toChar().code,
                          138140391365454L.toInt())
        ).asBoolean()

        when (component) {
            is JTree -> {
                for (row in 0..<component.rowCount) {
                    val path = component.getPathForRow(row)
                    val node = path.lastPathComponent
                    val nodeRenderer = component.cellRenderer.getTreeCellRendererComponent(component,
                                                                                           node,
                                                                                           false,
                                                                                           false,
                                                                                           true,
                                                                                           row,
                                                                                           false)
                    // handleRenderer reads the renderer's bounds as its place inside the tree, so
                    // they must be set to the row bounds before the call.
                    nodeRenderer.bounds = component.getRowBounds(row)

                    handleRenderer(component, nodeRenderer, node, preciseHighlighting)
                    if (!preciseHighlighting) {
                        break
                    }
                }
            }
            is JTable -> {
                // The break is after the column loop, so in the imprecise mode every column of row
                // 0 is still handled, each painting the whole visible table.
                for (row in 0..<component.rowCount) {
                    for (column in 0..<component.columnCount) {
                        val cellValue = component.getValueAt(row, column)

                        val cellRenderer = component.getCellRenderer(row, column)
                            .getTableCellRendererComponent(component,
                                                           cellValue,
                                                           false,
                                                           false,
                                                           row,
                                                           column)
                        cellRenderer.bounds = component.getCellRect(row, column, false)

                        handleRenderer(component, cellRenderer, cellValue, preciseHighlighting)
                    }
                    if (!preciseHighlighting) {
                        break
                    }
                }
            }
            is JList<*> -> {
                for (index in 0..<component.model.size) {
                    val data = component.model.getElementAt(index)
                    @Suppress("UNCHECKED_CAST")
                    val listRenderer = component.cellRenderer as ListCellRenderer<Any?>
                    val cellRenderer = listRenderer.getListCellRendererComponent(component,
                                                                                 data,
                                                                                 index,
                                                                                 false,
                                                                                 false)

                    // Same contract as for trees: the renderer's bounds are the cell's rectangle
                    // in list coordinates.
                    cellRenderer.bounds = component.getCellBounds(index, index)

                    handleRenderer(component, cellRenderer, data, preciseHighlighting)
                    if (!preciseHighlighting) {
                        break
                    }
                }
            }
            else -> return
        }
    }

    /**
     * Has two modes. In the first, each marked control inside the renderer is mapped to
     * drawComponent coordinates and added separately. In the second, the renderer's whole area
     * goes into one shape, chosen by its first marked control or by whether the cell value is a
     * BeControl.
     */
    fun handleRenderer(
        component: JComponent,
        rendererComponent: Component,
        nodeValue: Any?,
        preciseHighlighting: Boolean
    ) {
        // The pre-order traversal includes rendererComponent itself, so a renderer that is itself
        // a lux panel or backend control is found as well.
        val controls = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
            .filter { it.isVisible }
            .filter { isLuxControl(it) || isBeControl(it) }

        // The per-control mode runs only with precise highlighting and a cell value that is not a
        // BeControl. Example: precise on and a BeControl value give true, so the whole cell is
        // painted as backend.
        val determineBeControlsByData = !preciseHighlighting || isBeControlData(nodeValue)

        // Renderers are not in the live hierarchy, so their children have no layout until it is
        // forced here; the control rectangles below depend on it.
        if (!determineBeControlsByData) {
            // compute the visible bounds of each control inside the renderer
            UIUtil.layoutRecursively(rendererComponent)

            // Cells scrolled out of view are dropped before any control is measured.
            val rendererBounds = rendererComponent.bounds
                .intersection(component.visibleRect)

            if (rendererBounds.isEmpty) {
                // outside the visible rect
                return
            }

            // add each be or lux control of the renderer to its shape
            controls.all { control ->
                val controlShape = when {
                    isBeControl(control) -> {
                        beControlShape
                    }
                    isLuxControl(control) -> {
                        luxControlShape
                    }
                    else -> {
                        return@all true
                    }
                }

                // The control's rectangle is moved into renderer coordinates and clipped to the
                // renderer's size. Parts hanging outside the cell are not painted.
                val controlLocalBounds = SwingUtilities.convertRectangle(control,
                                                                         Rectangle(control.size),
                                                                         rendererComponent)
                    .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))

                if (controlLocalBounds.isEmpty) {
                    return@all true
                }

                // Adding the renderer's position, which was set to the cell rectangle, converts
                // renderer-local coordinates to the list, table or tree's own coordinates.
                // Example: a control at (4, 2) in a row at y = 40 ends up at (4, 42).
                controlLocalBounds.x += rendererComponent.x
                controlLocalBounds.y += rendererComponent.y

                val controlBounds = SwingUtilities.convertRectangle(component,
                                                                    controlLocalBounds,
                                                                    drawComponent)

                controlShape.add(Area(controlBounds))

                // all() serves as a loop here; returning true makes it continue to the next
                // control.
                true
            }
        }
        else {
            // or express all the renderer as one backend or lux control depending on its data
            val rectangle = if (preciseHighlighting) {
                // The cell's rectangle, clipped to the visible rect, may be empty; adding an empty
                // Area then changes nothing.
                SwingUtilities.convertRectangle(component, rendererComponent.bounds.intersection(component.visibleRect), drawComponent)
            }
            else {
                visibleBounds(component, drawComponent)
            }
            // JBIterable.first() yields null for an empty result, and both predicates return false
            // for null, so then only the cell value decides.
            val firstControl = controls.first()

            // A BeControl value wins even when the first control is a lux panel.
            if (isBeControl(firstControl) || isBeControlData(nodeValue)) {
                beControlShape.add(Area(rectangle))
            }
            else if (isLuxControl(firstControl)) {
                luxControlShape.add(Area(rectangle))
            }
        }
    }

    /**
     * The visible rect of the [component] in the coordinates of [drawComponent].
     */
    private fun visibleBounds(
        component: JComponent,
        drawComponent: Component
    ): Rectangle {
        return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
    }

    /**
     * Colours come in pairs of registry values, an RGB colour and an alpha. The lux area is filled
     * first and the backend area over it.
     */
    fun paint() {
        val luxControlColor = getColor(
            Registry.get(decryptString(21233340 + (-11810).toChar().code,
                                       21233340 + (-23594).toChar().code,
                                       131872697155213L.toInt())),
            Registry.get(decryptString(21233340 + (-11811).toChar().code,
                                       -21233340 + -(-15008).toChar().code,
                                       131872697155213L.toInt()))
        )

        val beControlColor = getColor(Registry.get(decryptString(21233340 + (-11812).toChar().code,
                                                                 -21233340 + -(-26928).toChar().code,
                                                                 131872697155213L.toInt())),
                                      Registry.get(decryptString(21233340 + (-11805).toChar().code,
                                                                 -21233340 + -(-25194).toChar().code,
                                                                 131872697155213L.toInt())))

        if (!luxControlShape.isEmpty) {
            g.color = luxControlColor
            g.fill(luxControlShape)
        }

        if (!beControlShape.isEmpty) {
            g.color = beControlColor
            g.fill(beControlShape)
        }

        // The outlines use the backend colour at full opacity (0xff), so they stay visible over
        // the translucent fills.
        g.color = UIUtil.toAlpha(beControlColor, 0xff)
        g.draw(beControlLine)
    }

    /**
     * Null is never a backend control, which lets callers pass a missing nearest parent directly.
     */
    private fun isBeControl(component: Component?): Boolean {
        if (component == null) {
            return false
        }

        // components marked with the backend control client property
        if (component is JComponent && component.getClientProperty(
                decryptString(339471300 + (-23930).toChar().code,
                              -339602370 - -(-4070).toChar().code,
                              94240511926361L.toInt())) != null) {
            return true
        }

        // Panels of this type count as backend controls even without the client property.
        if (component is BeControlsAccessibleJPanel) {
            return true
        }

        return false
    }

    private fun isLuxControl(component: Component?): Boolean {
        return component is LuxFrontendPanel
    }

    private fun isBeControlData(data: Any?) = data is BeControl

    /**
     * Falls back to JBColor.MAGENTA when the registry value cannot be read as a colour; the alpha
     * replaces the colour's own alpha.
     */
    private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
        val rgb = color.asColor(JBColor.MAGENTA)!!
        return UIUtil.toAlpha(rgb, alpha.asInteger())
    }

    private companion object {
        // per-position keys used when the string table is loaded
        private val CHUNK_KEYS = intArrayOf(25, 3, 55, 68, 98, 77, 47)

        // seed lookup by the first character of an encoded string
        private val SEED_TABLE = intArrayOf(
            228, 247, 38, 86, 9, 24, 88, 10, 175, 30,
            170, 244, 233, 253, 215, 209, 70, 89, 192, 64,
            40, 90, 153, 32, 149, 206, 254, 29, 60, 110,
            55, 5, 27, 34, 47, 138, 235, 48, 74, 238,
            131, 76, 33, 174, 165, 182, 158, 201, 217, 179,
            199, 14, 83, 136, 81, 68, 141, 243, 214, 200,
            151, 210, 134, 246, 115, 37, 129, 0, 98, 177,
            125, 203, 142, 232, 168, 171, 95, 69, 84, 57,
            245, 50, 121, 191, 25, 222, 229, 231, 195, 207,
            116, 223, 109, 145, 219, 166, 2, 61, 204, 225,
            124, 224, 106, 126, 19, 107, 237, 102, 7, 189,
            80, 43, 155, 108, 96, 28, 87, 49, 180, 78,
            99, 176, 51, 67, 157, 122, 173, 54, 41, 94,
            66, 198, 23, 77, 208, 178, 63, 118, 220, 45,
            152, 103, 169, 197, 120, 183, 132, 91, 13, 12,
            156, 36, 216, 4, 143, 242, 240, 234, 100, 44,
            6, 46, 241, 226, 11, 20, 35, 194, 184, 15,
            251, 190, 193, 161, 185, 213, 26, 255, 97, 205,
            135, 111, 82, 85, 104, 164, 93, 230, 154, 113,
            101, 162, 163, 187, 123, 3, 137, 42, 112, 144,
            65, 133, 167, 148, 172, 248, 21, 212, 188, 58,
            221, 202, 160, 18, 39, 159, 71, 72, 249, 239,
            236, 130, 56, 147, 105, 139, 211, 92, 17, 8,
            117, 114, 53, 16, 31, 227, 128, 250, 75, 252,
            52, 146, 196, 150, 181, 1, 140, 62, 73, 119,
            127, 22, 79, 59, 186, 218
        )

        /**
         * encryptedStrings is filled once in init; decryptedStrings is a lazily filled cache
         * indexed the same way.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        /**
         * Reads the table in two blocks, each with its own key and first chunk length. Each
         * chunk's length is read from the character that follows the previous chunk. The table
         * holds 15 entries.
         */
        init {
            val strings = arrayOfNulls<String>(15)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 13
            var offset = -1
            var key = 83
            var lastPart = false
            while (true) {
                offset++
                val chunk = data.substring(offset, offset + chunkLength).toCharArray()
                var pos = 0
                do {
                    // Each character is XORed with the block key combined with a CHUNK_KEYS entry
                    // that repeats every seven positions.
                    chunk[pos] = (chunk[pos].code xor (key xor CHUNK_KEYS[pos % 7])).toChar()
                    pos++
                } while (pos < chunk.size)
                strings[count++] = String(chunk).intern()
                offset += chunkLength
                // While more data remains, the character at offset gives the next chunk's length,
                // and the loop continues with it.
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                if (lastPart) {
                    break
                }
                // second block of the string table
                data = ""
                dataLength = data.length
                chunkLength = 17
                offset = -1
                key = 24
                lastPart = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(15)
        }

        /**
         * Decodes an entry on first use and caches it, so later calls with the same index return
         * the interned string without work.
         */
        private fun decryptString(indexKey: Int, charKey: Int, mask: Int): String {
            // Only the low 16 bits of the three XORed values are used, and they must give an index
            // in 0..14.
            val index = (indexKey xor mask xor 0x2e1e) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the entry's first character selects its seed from SEED_TABLE.
                val seed = SEED_TABLE[chars[0].code and 0xff]
                val mixed = charKey xor mask
                // The low and high bytes of charKey xor mask, minus the seed, start the keys for
                // even and odd positions. A negative result wraps into 0..255; for example 10
                // minus 20 gives 246.
                var evenKey = (mixed and 0xff) - seed
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - seed
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (pos in chars.indices) {
                    if (pos % 2 == 0) {
                        chars[pos] = (chars[pos].code xor evenKey).toChar()
                        // Each key is rotated right by three bits within a byte and XORed with the
                        // character just decoded. For example, 11 rotates to 97 before that XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
                    }
                    else {
                        chars[pos] = (chars[pos].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
                    }
                }
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}

/** Paints, over [drawComponent], where its backend controls and lux panels are. */
internal fun paintLuxDebugAreas(drawComponent: JComponent, g: Graphics2D) {
    // One painter collects every component before anything is drawn; paint() must come after the
    // whole walk.
    val painter = AreaPainter(drawComponent, g)
    for (component in UIUtil.uiTraverser(drawComponent).preOrderDfsTraversal()) {
        // Hidden components and non-JComponent nodes add nothing, though showing descendants of a
        // non-JComponent are still visited.
        if (component !is JComponent || !component.isShowing) continue
        // The sequence runs from the component up through its parents, which is the shape
        // handleComponent expects when it skips the first element.
        painter.handleComponent(component, JBIterable.from(generateSequence<Component>(component) { it.parent }.asIterable()))
    }
    painter.paint()
}
