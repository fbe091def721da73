// Stand-in for the host's editor positions and kinds, and the client each editor belongs to.
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.util.Key

enum class EditorKind { UNTYPED, MAIN_EDITOR, CONSOLE, PREVIEW, DIFF }

data class LogicalPosition(val line: Int, val column: Int, val leansForward: Boolean = false)

data class VisualPosition(val line: Int, val column: Int, val leansRight: Boolean = false)

/** Which client each editor was opened for. */
object ClientEditorManager {
  private val CLIENT_ID: Key<ClientId> = Key.create("editor.clientId")

  @JvmStatic
  fun getClientId(editor: Editor): ClientId? = editor.getUserData(CLIENT_ID)

  @JvmStatic
  fun setClientId(editor: Editor, clientId: ClientId?) = editor.putUserData(CLIENT_ID, clientId)
}
