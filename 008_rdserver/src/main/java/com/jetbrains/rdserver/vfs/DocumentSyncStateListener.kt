package com.jetbrains.rdserver.vfs

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rdserver.document.BackendDocumentHostListener
import kotlinx.coroutines.channels.ProducerScope

/** Sends a signal into [scope] each time the synchronization state of [virtualFile]'s document changes. */
internal class DocumentSyncStateListener(
  private val virtualFile: VirtualFile,
  private val scope: ProducerScope<Unit>,
) : BackendDocumentHostListener {
  override fun documentSyncStateChanged(file: VirtualFile) {
    if (file == virtualFile) {
      scope.trySend(Unit)
    }
  }
}
