package com.jetbrains.rdserver.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.messages.Topic
import com.jetbrains.rd.ide.document.DocumentSynchronizer
import java.util.concurrent.ConcurrentHashMap

/** Told when the state in which a file's document is kept in step with clients changes. */
interface BackendDocumentHostListener {
  fun documentSyncStateChanged(file: VirtualFile)

  companion object {
    @JvmField
    val TOPIC: Topic<BackendDocumentHostListener> = Topic(BackendDocumentHostListener::class.java)
  }
}

private val SYNCHRONIZERS: Key<MutableMap<String, DocumentSynchronizer>> = Key.create("backend.document.synchronizers")

private fun ClientAppSession.synchronizers(): MutableMap<String, DocumentSynchronizer> = synchronized(this) {
  getUserData(SYNCHRONIZERS) ?: ConcurrentHashMap<String, DocumentSynchronizer>().also { putUserData(SYNCHRONIZERS, it) }
}

/** Keeps [synchronizer] as the one of the document this client knows by [documentId]. */
fun ClientAppSession.registerDocumentSynchronizer(documentId: String, synchronizer: DocumentSynchronizer) {
  synchronizers()[documentId] = synchronizer
}

/** The synchronizer of the document the client [session] knows by this id, if the document is still shared with it. */
fun String.toSynchronizerOrNull(session: ClientAppSession): DocumentSynchronizer? = session.synchronizers()[this]
