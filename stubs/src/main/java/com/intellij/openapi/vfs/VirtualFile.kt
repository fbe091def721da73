// Stand-in for the host's virtual files: a file or directory known by its name and path, with a parent and user data.
package com.intellij.openapi.vfs

import com.intellij.openapi.util.UserDataHolderBase

abstract class VirtualFile : UserDataHolderBase() {
  abstract val name: String

  abstract val path: String

  open val isDirectory: Boolean get() = false

  open val parent: VirtualFile? get() = null

  open val isValid: Boolean get() = true

  override fun toString(): String = "VirtualFile($path)"
}
