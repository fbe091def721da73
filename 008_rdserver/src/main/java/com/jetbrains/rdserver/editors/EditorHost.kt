package com.jetbrains.rdserver.editors

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdserver.requests.engine
import java.util.concurrent.ConcurrentHashMap

/** Keeps one editor of a client in step with the client's text control: its caret is sent as the client's first state of it. */
class EditorSynchronizer(val session: ClientAppSession, val editor: Editor) {
  fun sendInitialCaretState() {
    session.engine.currentSession?.changeScope?.record(editor.caretModel.offset)
  }
}

/** The editors of one client, by the ids of the client's text controls. */
class BackendEditorHost(private val session: ClientAppSession) {
  private val synchronizers = ConcurrentHashMap<TextControlId, EditorSynchronizer>()

  /** Binds the client's text control [id] to [editor], which is then this client's editor. */
  fun bindEditor(id: TextControlId, editor: Editor) {
    ClientEditorManager.setClientId(editor, session.clientId)
    synchronizers[id] = EditorSynchronizer(session, editor)
  }

  fun tryGetSynchronizer(id: TextControlId): EditorSynchronizer? = synchronizers[id]

  /** The editor of text control [id], if it is this client's own editor. */
  fun tryGetOwnRemoteEditor(id: TextControlId): Editor? =
    synchronizers[id]?.editor?.takeIf { ClientEditorManager.getClientId(it) == session.clientId }

  /** The first state of the client's text controls [ids]: their text and carets. */
  suspend fun getInitialStates(ids: List<TextControlId>): RdPatch = getEditorStates(session, ids)

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): BackendEditorHost =
      session.getService(BackendEditorHost::class.java) ?: throw serviceNotFoundError(session, BackendEditorHost::class.java)

    /** The id the client [session] knows [editor] by, if the editor is bound to one of its text controls. */
    @JvmStatic
    fun textControlIdForSession(editor: Editor, session: ClientAppSession): TextControlId? {
      val clientId: ClientId = ClientEditorManager.getClientId(editor) ?: return null
      if (clientId != session.clientId) return null
      return getInstance(session).synchronizers.entries.firstOrNull { it.value.editor === editor }?.key
    }
  }
}
