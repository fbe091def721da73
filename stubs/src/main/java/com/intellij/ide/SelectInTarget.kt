// Stand-in for the host's "select in" targets: places (views) where a file can be shown.
package com.intellij.ide

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

interface SelectInTarget {
  /** Shows the file of [context] here. */
  fun selectIn(context: SelectInContext, requestFocus: Boolean) {}

  override fun toString(): String
}

interface SelectInContext {
  val project: Project
  val virtualFile: VirtualFile
}

class FileSelectInContext(override val project: Project, override val virtualFile: VirtualFile) : SelectInContext
