/*
 * Turns remote Lx input events (key, mouse, input method and window events) into AWT events for a
 * given target window and dispatches them through the IDE event queue. convertAndDispatchLxEvent
 * is the entry point: it calls convertLxEvent, which picks a fromLx conversion by event kind and,
 * for window events, resolves the referenced window to a local Window. Before dispatch, focus
 * events may update the toolkit's focused-window peer, mouse events update the mouse info peer,
 * and flagged input-method events first select one character in their source component. The object
 * holds no state beyond its logger and string table.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.util

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.platform.impl.toolkit.IdeToolkit
import com.intellij.util.getApplication
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxPopupWindowRef
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.platform.codeWithMe.lux.util.fromLx
import com.jetbrains.rdserver.lux.awt.peer.LuxWindowPeer
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull
import java.awt.AWTEvent
import java.awt.Window
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import javax.swing.text.JTextComponent
import sun.awt.AWTAccessor

internal object UnattendedHostEventHelper {
    private val logger = Logger.getInstance(UnattendedHostEventHelper::class.java)
    /**
     * The service is looked up on every call instead of being cached, so each conversion uses
     * whatever LuxHostService instance is current.
     */
    private fun getHostService(): LuxHostService = LuxHostService.getInstance()

    /** Converts [lxEvent] to an AWT event, dispatches it and returns it, or returns `null` if it could not be converted. */
    fun convertAndDispatchLxEvent(
        session: ClientAppSession,
        lxEvent: LxEvent,
        target: Window,
        refEvent: MouseEvent? = null,
    ): AWTEvent? {
        // Conversion comes before any logging or side effect, so when it returns null nothing is
        // touched or dispatched and the caller gets null.
        val event = convertLxEvent(session.clientId, lxEvent, target, refEvent)
        if (event == null) return null
        if (logger.isTraceEnabled) {
            logger.trace(strings[0] + lxEvent + strings[1] + event)
        }
        if (event is WindowEvent) {
            val focusLog = FocusManagerImpl.FOCUS_REQUESTS_LOG
            if (focusLog.isDebugEnabled) {
                focusLog.debug(strings[2] + event, null)
            }
            // The keyboard focus peer is changed only while the registry flag named by strings[3]
            // is off. The assignment runs before dispatchEvent, so code handling the focus event
            // already sees the peer pointing at the new window, or at no window on focus loss.
            if (!Registry.`is`(strings[3])) {
                when (event.id) {
                    WindowEvent.WINDOW_GAINED_FOCUS -> {
                        IdeToolkit.getInstance().keyboardFocusManagerPeer.currentFocusedWindow = event.window
                    }

                    WindowEvent.WINDOW_LOST_FOCUS -> {
                        IdeToolkit.getInstance().keyboardFocusManagerPeer.currentFocusedWindow = null
                    }
                }
            }
        } else if (event is MouseEvent) {
            // The mouse info peer is fed the event and target before the queue dispatches it, so
            // listeners see an up-to-date pointer location.
            IdeMouseInfoPeer.processMouseEvent(event, target)
            if (event.id == MouseEvent.MOUSE_EXITED) {
                // This assumes the target window's peer is a LuxWindowPeer; the generic getPeer
                // cast fails at runtime otherwise.
                val peer = AWTAccessor.getComponentAccessor().getPeer<LuxWindowPeer>(target)
                // Refresh the cursor right away once the mouse leaves the window.
                peer.updateCursorImmediately()
            }
        } else if (lxEvent is LxInputMethodEvent && lxEvent.selectPreviousCharacter) {
            // The selection is set before dispatch, so the input method event is processed while
            // the previous character is selected.
            selectPreviousCharacter(event.source)
        }
        IdeEventQueue.getInstance().dispatchEvent(event)
        return event
    }

    /**
     * Selects the single character before the caret. For example, with the caret at offset 5 the
     * range 4..5 is selected, and at offset 0 nothing changes. Sources that are neither editor
     * components nor Swing text components are ignored.
     */
    private fun selectPreviousCharacter(editorComponent: Any) {
        if (editorComponent is EditorComponentImpl) {
            val editor: EditorImpl = editorComponent.editor
            val caretOffset = editor.getCaretModel().getOffset()
            if (caretOffset > 0) {
                editor.getSelectionModel().setSelection(caretOffset - 1, caretOffset)
            }
        } else if (editorComponent is JTextComponent) {
            val textComponent = editorComponent
            val dot: Int = textComponent.caret.dot
            if (dot > 0) {
                textComponent.select(dot - 1, dot)
            }
        }
    }


    /**
     * Dispatches on the Lx event subtype. Unknown subtypes fail through error() instead of
     * returning null, so only a failed fromLx conversion yields null.
     */
    private fun convertLxEvent(clientId: ClientId, e: LxEvent, target: Window, refEvent: MouseEvent?): AWTEvent? {
        return when (e) {
            is LxKeyEvent -> e.fromLx(clientId, target)
            is LxMouseEventBase -> e.fromLx(clientId, target, false, refEvent)
            is LxInputMethodEvent -> e.fromLx(clientId, target)
            is LxWindowEvent -> {
                // The lambda maps the window reference carried by the window event to a local
                // Window; IDE frames and non-Lux windows both resolve to the last focused IDE
                // window.
                e.fromLx(clientId, target) { ref ->
                    when (ref) {
                        // A missing reference maps to a null window rather than an error.
                        null -> null
                        is LxIdeFrameRef, is LxNonLuxWindowRef ->
                            IdeFocusManager.getGlobalInstance().lastFocusedIdeWindow

                        is LxLuxWindowRef -> getHostService().getAdapter(ref.id)?.window
                        is LxPopupWindowRef -> {
                            // Popup windows can be found only through the controller session. With
                            // no session, or no popup for that id, a warning is logged and null is
                            // returned.
                            getControllerSessionOrNull(getApplication())?.let { controllerSession ->
                                BackendBeAbstractPopup.getPopupWindow(ref.id, controllerSession)
                            }
                                ?: run {
                                    logger.warn(strings[5] + ref.id + strings[6])
                                    null
                                }
                        }

                        else -> throw IllegalStateException(strings[7] + ref)
                    }
                }
            }
            else -> error(strings[8] + e)
        }
    }

    /**
     * Message fragments and the registry key used above, addressed by array index.
     */
    private val strings = arrayOf<String>(
        "dXgtYS57PXF4ZH91P1BWejF2",
        "Q0AxejRWa1k6Q0AzdkMyaVFcej9mOiE6YF9bP25dOzdhYHAyK2kxZW5/",
        "RHdrW2hzbW4yc2l6dntRNn9yKX1mZV1iJF1fdWFxKVJWZXFSP19fa3d0MmFVYDA3YGdoe0NAX2BcTjRfXUAzdDJsXX1gO1hfP2J6e2ZUX3lkMUFwdnt3ZkRpTGlxOFRkcX9Qb0l6Qn1jdSs2OWtNbH4oKFF+a0RsOVxbdmY/aEZ6cVpHe2xwbz9QX2h0YSZ+dkJOfUIqQy5pZ19eL2hHO0I8d2tyWFxTcWQxUFtge3hWb1ouMylzcV4rNXJtY0​2M2o5JTMzQEhAWXcoMGN1OjJRY2E=",
        "Rn97ZjJlb2BDaUdbcUdAdFJXaztkZkRtcl9Bf1s/Wj1RUjNcMmh0altgNyY2cTNGOUJ4bFB4PXVETV1VenBeeEglSWliRWkvRGZHdFNXZzpLUXtwREdiflw+RWF9IUpzZTsmYTQoZWU9Vk9feChta0VqITliaVFRYl9XVHR8Y1NxPzlnc35bMllnaD1OJGtgWEx0Q1hwe0prdU9FaS1qJkN4Q1xAfSkwdSQhPkc0O0g0e2t3Y11eS2FPdGlVPU5dUHlsfz9ISn1hdEdWKW5uKW5yIXY4ISEzPUgra1NqZjJQJTY9PyZfTV9QXzV4dWl6JC9CNiQsfn1DK1FnQGwjYygyQGt3e2RvMkVvXi9sMl9Yc1U7Z1AjUECFNEJMMWBdZH5Ff0xkdkRoS2dKOy9SSHxCbCtCISk=",
        "RnB8UCg9JUhNcXFLWnl7LyNDKSUicS0iLDovcFBfb0xgRkNkeWlpbzJkMF9YeGNzel1VfTlYPXMuaik+empxPWslK2Zuei5ENSNTT0hgaWBUX0ZGZXI3cUNrVFFmZCs4VHlCe280V0UqZV4kSHoqe340IDUtZT53eFt6PiZfZk8kfEtDWXc5ZFI6PF9SRV1gLVAhZ364LG91IHwmLXchWis7UUUh"
    )
}
