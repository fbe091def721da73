/*
 * Builds connection listeners that push progress into a connection progress dialog; the public
 * listenerFor only delegates to the private newListener, which wraps the dialog in a
 * DialogListener.
 */
package com.intellij.cwm.connect

import com.intellij.cwm.connect.base.ConnectionListener
import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.intellij.openapi.diagnostic.Logger

/** The connection UI's helpers: they log under this class's name. */
class ConnectionUiSupport private constructor()

val log: Logger = Logger.getInstance(ConnectionUiSupport::class.java)

private fun newListener(dialog: CWMConnectionProgressDialog): ConnectionListener {
  return DialogListener(dialog)
}

/**
 * Each call returns a new listener, even for the same dialog.
 */
fun listenerFor(dialog: CWMConnectionProgressDialog): ConnectionListener {
  return newListener(dialog)
}
