// Stand-in for the host's editors: an editor holds its project and user data; the stand-in shows no text.
package com.intellij.openapi.editor

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.UserDataHolderBase

interface Editor : UserDataHolder {
  val project: Project?
}

open class EditorImpl(override val project: Project?) : UserDataHolderBase(), Editor {
  override fun toString(): String = "Editor($project)"
}
