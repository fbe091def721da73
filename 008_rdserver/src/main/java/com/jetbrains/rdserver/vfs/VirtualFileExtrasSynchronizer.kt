package com.jetbrains.rdserver.vfs

import com.intellij.openapi.fileEditor.impl.FileDocumentBindingListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.document.BackendDocumentHostListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

/**
 * Keeps the extras of files (what clients show besides the text: which document a file has, whether it is in sync) up to date:
 * [onChange] runs for a file each time one of them may have changed, the last change winning over unfinished runs.
 */
class BackendVirtualFileExtrasSynchronizer(private val project: Project) {
  /** A signal now and at each change of [file]'s document binding or synchronization state. */
  fun extrasChanges(file: VirtualFile): Flow<Unit> = callbackFlow {
    val connection = project.messageBus.connect()
    connection.subscribe(FileDocumentBindingListener.TOPIC, fileDocumentBindingChanges(file))
    connection.subscribe(BackendDocumentHostListener.TOPIC, documentSyncStateChanges(file))
    awaitClose { connection.disconnect() }
  }.conflate()

  /** Runs [onChange] for [file] at each change of its extras, until [lifetime] ends. */
  fun watch(lifetime: Lifetime, file: VirtualFile, onChange: suspend (VirtualFile) -> Unit) {
    extrasChanges(file).collectLatestIn(lifetime.coroutineScope) { onChange(file) }
  }
}
