/*
 * Shows a warning banner in the header of tool windows whose backend tool window mode is reported
 * as unsupported, but only while the project has followers. Three sources drive it: a message-bus
 * listener for tool windows being shown, a subscription to the followers collection that adds or
 * strips banners across every tool window, and a handler that runs when the session is turned off
 * and clears the per-window dismissal marks. The banner lives in the decorator's header slot, so
 * it is only placed when that slot is empty and only removed when it holds a MyNotification. A
 * Boolean client property under KEY on the decorator records that the user closed the banner,
 * which blocks it from being added again.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider
import java.awt.Component

class BackendToolwindowUnsupportedNotificationTracker(val project: Project) : ToolWindowManagerListener {
    companion object {
        // Per-position masks applied while unpacking the packed string table.
        private val BLOB_MASKS = intArrayOf(93, 58, 68, 76, 42, 69, 16)

        // Selects the initial key from the first character of a packed string.
        private val SUBSTITUTION = intArrayOf(
                227, 32, 205, 242, 53, 86, 252, 106, 244, 76,
                91, 64, 215, 247, 43, 125, 17, 141, 248, 253,
                77, 94, 45, 15, 24, 26, 222, 203, 58, 52,
                218, 210, 122, 194, 33, 233, 121, 226, 246, 102,
                131, 134, 108, 170, 37, 5, 186, 119, 239, 206,
                228, 171, 184, 21, 217, 83, 144, 56, 209, 223,
                155, 36, 231, 70, 235, 25, 176, 192, 133, 41,
                211, 213, 4, 44, 10, 160, 191, 214, 174, 14,
                38, 12, 48, 140, 156, 200, 234, 46, 165, 100,
                82, 65, 73, 80, 51, 20, 146, 75, 107, 237,
                110, 34, 63, 154, 81, 255, 181, 175, 220, 196,
                115, 96, 50, 240, 179, 104, 113, 143, 22, 2,
                29, 199, 16, 166, 164, 201, 151, 68, 13, 99,
                150, 232, 74, 180, 69, 238, 109, 57, 136, 145,
                197, 204, 129, 132, 18, 147, 157, 6, 148, 189,
                130, 66, 60, 142, 72, 35, 92, 49, 243, 79,
                90, 128, 112, 47, 87, 9, 163, 84, 62, 208,
                8, 212, 97, 111, 230, 177, 159, 135, 229, 120,
                39, 59, 216, 172, 95, 42, 103, 249, 182, 1,
                89, 221, 236, 78, 168, 7, 88, 190, 161, 11,
                202, 152, 61, 30, 173, 123, 207, 3, 187, 116,
                245, 149, 124, 158, 169, 195, 0, 153, 185, 67,
                224, 117, 198, 27, 98, 127, 225, 137, 241, 101,
                178, 85, 162, 40, 183, 118, 167, 105, 93, 54,
                23, 193, 126, 219, 254, 55, 28, 139, 31, 138,
                114, 19, 188, 251, 250, 71
        )

        /**
         * Filled once when the companion initialises. Entries are then read by index in
         * decryptString.
         */
        private val encryptedStrings: Array<String?> = unpackStrings()
        /**
         * Lazy cache parallel to encryptedStrings, so each index is decoded at most once.
         */
        private val decryptedStrings = arrayOfNulls<String>(8)

        /**
         * Marks a decorator whose banner the user closed. It is set in the close action and
         * cleared when the session is disabled.
         */
        val KEY: Key<Boolean> = Key.create(
                decryptString(198833190 - (-5172).toChar().code, 198833190 - (-7137).toChar().code, 46884061785863L.toInt())
        )

        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(8)
            val count = unpackBlob("", 7, 41, strings, 0)
            unpackBlob("", 30, 87, strings, count)
            return strings
        }

        // Each entry is preceded by its length; the first length is passed in.
        private fun unpackBlob(blob: String, firstLength: Int, xorSeed: Int, target: Array<String?>, start: Int): Int {
            // The first entry goes to target[start], and the returned count is the next free slot.
            // unpackStrings uses it to append the second batch after the first.
            var count = start
            var length = firstLength
            var offset = 0
            while (true) {
                val chars = blob.substring(offset, offset + length).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (xorSeed xor BLOB_MASKS[i % 7])).toChar()
                }
                target[count++] = String(chars).intern()
                offset += length
                if (offset >= blob.length) return count
                // The character right after an entry gives the length of the next entry, and
                // offset then skips past it.
                length = blob[offset].code
                offset++
            }
        }

        private fun decryptString(selector: Int, seed: Int, salt: Int): String {
            // Only the low 16 bits of selector ^ salt ^ 0x275b form the index into the eight-slot
            // cache.
            val index = (selector xor salt xor 0x275b) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The first stored character, through SUBSTITUTION, gives one shift that is
                // subtracted from both starting keys.
                val shift = SUBSTITUTION[chars[0].code and 0xff]
                val mixed = seed xor salt
                // The even key starts from the low byte of seed ^ salt, and the odd key from its
                // second byte. A negative result wraps by adding 256, so a low byte of 10 with a
                // shift of 30 gives -20 + 256 = 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) oddKey += 256
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key rotates right by three bits within a byte and is XORed with the
                        // decoded character, so each key depends on the output so far. For a key
                        // of 1, the rotation alone gives 32.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }

    /**
     * A type of its own lets the close action and removeNotification tell this banner apart from
     * any other header component.
     */
    private class MyNotification : EditorNotificationPanel(
            JBUI.CurrentTheme.Validator.warningBackgroundColor()
    )

    init {
        val connection = project.messageBus.connect()
        /**
         * Tool window modes are looked up for the local client's project session. The !! throws if
         * there is none.
         */
        val session = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!

        connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
            override fun toolWindowShown(toolWindow: ToolWindow) {
                // Without followers nothing is added. A window shown later picks up its banner
                // here once followers exist.
                if (!hasFollowers()) return

                val backendToolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, session)

                if (backendToolWindowMode.isUnsupported) {
                    addNotification(toolWindow)
                }
            }
        })

        /**
         * Shared by every run of the followers callback. It keeps a sweep from repeating while
         * followers remain, and lets the removal sweep run only after banners were added.
         */
        var isShown = false

        UserManager.getInstance(project).followers.advise(project.lifetime) { event ->
            val hasFollowers = hasFollowers()

            if (hasFollowers) {
                if (!isShown) {
                    isShown = true

                    val toolWindowManager = ToolWindowManager.getInstance(project)

                    for (toolWindowId in toolWindowManager.toolWindowIds) {
                        val toolWindow = toolWindowManager.getToolWindow(toolWindowId) ?: continue

                        val backendToolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindowId, session)

                        if (!backendToolWindowMode.isUnsupported) continue

                        addNotification(toolWindow)
                    }
                }
            } else {
                // Losing followers before any banner sweep happened needs no cleanup.
                if (!isShown) return@advise

                isShown = false

                val toolWindowManager = ToolWindowManager.getInstance(project)

                // Only MyNotification headers are cleared. Windows whose banner was dismissed keep
                // their KEY mark until the session is disabled.
                for (toolWindowId in toolWindowManager.toolWindowIds) {
                    val toolWindow = toolWindowManager.getToolWindow(toolWindowId) ?: continue

                    removeNotification(toolWindow)
                }
            }
        }

        UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
            val toolWindowManager = ToolWindowManager.getInstance(project)

            // Forget which tool windows had their notification closed.
            for (toolWindowId in toolWindowManager.toolWindowIds) {
                val toolWindow = toolWindowManager.getToolWindow(toolWindowId) ?: continue

                // Windows whose content manager was never created are skipped, matching
                // addNotification, which never touched them.
                if (toolWindow.contentManagerIfCreated == null) continue

                val decorator = (toolWindow as? ToolWindowEx)?.decorator
                val impl = decorator as? InternalDecoratorImpl ?: continue

                // Clearing the mark lets a dismissed banner appear again in a later session.
                ClientProperty.remove(impl, KEY)
            }
        }
    }

    private fun hasFollowers(): Boolean {
        return UserManager.getInstance(project).followers.isNotEmpty()
    }

    private fun addNotification(window: ToolWindow) {
        // Uncreated windows get no banner here. They are handled by toolWindowShown when they
        // open.
        if (window.contentManagerIfCreated == null) return

        val decorator = (window as? ToolWindowEx)?.decorator
        val impl = decorator as? InternalDecoratorImpl ?: return

        // A window the user already closed the banner in stays without one.
        if (ClientProperty.get(impl as Component, KEY) == true) return

        val headerComponent = impl.headerComponent
        // An existing header component, whether ours or another, is never replaced. Calling this
        // twice therefore adds only one banner.
        if (headerComponent != null) return

        val notification = MyNotification()
        // The text and tooltip are bundle messages whose keys come from decryptString.
        notification.text = CodeWithMeBackendBundle.message(decryptString(-588111090 - -2742, -588111090 - 951, 67108275882653L.toInt()))
        notification.toolTipText = CodeWithMeBackendBundle.message(decryptString(-588111090 - -2743, 588111090 - 6973, 67108275882653L.toInt()))

        notification.setCloseAction {
            // The banner may already have been swapped out by removeNotification. In that case the
            // header is left alone and no dismissal is recorded.
            if (impl.headerComponent !is MyNotification) return@setCloseAction

            // Remember that the user closed the notification for this tool window.
            ClientProperty.put(impl, KEY, true)

            impl.headerComponent = null
        }

        impl.headerComponent = notification
    }

    private fun removeNotification(window: ToolWindow) {
        if (window.contentManagerIfCreated == null) return

        val decorator = (window as? ToolWindowEx)?.decorator
        val impl = decorator as? InternalDecoratorImpl ?: return

        val headerComponent = impl.headerComponent
        // Another component in the header slot is left in place.
        if (headerComponent !is MyNotification) return

        impl.headerComponent = null
    }
}
