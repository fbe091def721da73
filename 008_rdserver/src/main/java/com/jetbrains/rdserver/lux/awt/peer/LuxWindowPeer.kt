@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.awt.peer

import java.awt.peer.WindowPeer

/** The peer of a host window that a client shows: its cursor is sent to the client (updateCursorImmediately sends it now). */
interface LuxWindowPeer : WindowPeer
