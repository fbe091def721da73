// Stand-in for the host's virtual files: a file known by its name and path.
package com.intellij.openapi.vfs

abstract class VirtualFile {
  abstract val name: String

  abstract val path: String

  override fun toString(): String = "VirtualFile($path)"
}
