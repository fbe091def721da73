// Stand-in for the host's listener of changes in which document belongs to which file.
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.editor.Document
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.messages.Topic

interface FileDocumentBindingListener {
  fun fileDocumentBindingChanged(document: Document, oldFile: VirtualFile?, file: VirtualFile?)

  companion object {
    @JvmField
    val TOPIC: Topic<FileDocumentBindingListener> = Topic(FileDocumentBindingListener::class.java)
  }
}
