/*
 * Seeds a producer channel with one signal, then hands back a binding listener that adds further
 * signals.
 */
package com.jetbrains.rdserver.vfs

import com.intellij.openapi.fileEditor.impl.FileDocumentBindingListener
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.channels.ProducerScope

internal suspend inline fun ProducerScope<Unit>.fileDocumentBindingChanges(virtualFile: VirtualFile): FileDocumentBindingListener {
    // Initial emission before any binding change is observed
    trySend(Unit)
    // The listener is only created here; subscribing it is left to the caller.
    return FileBindingChangeListener(virtualFile, this)
}
