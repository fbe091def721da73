// Stand-in for the rd IDE's document synchronizers: keep a client's copy of a document in step with the host's.
package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.requests.PatchEngine

open class DocumentSynchronizer(val document: Document)

/** A synchronizer that sends its changes through a patch engine. */
class PatchEngineDocumentSynchronizer(document: Document, private val engine: PatchEngine) : DocumentSynchronizer(document) {
  /** Records the whole text of the document in the open patch session, as the client's first state of it. */
  fun sendInitialTextChange() {
    engine.currentSession?.changeScope?.record(document.text)
  }
}
