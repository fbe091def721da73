// Stand-in for the rd client's policies that decide whether an editor is bound to a backend text control.
package com.jetbrains.rdclient.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.util.ThreeState

interface FrontendTextControlBindingPolicy {
  fun shouldBind(editor: Editor): ThreeState

  companion object {
    val EP_NAME: ExtensionPointName<FrontendTextControlBindingPolicy> =
      ExtensionPointName("com.intellij.rdclient.textControlBindingPolicy")

    /** The first sure answer of the registered policies; an editor is not bound when none is sure. */
    fun shouldBind(editor: Editor): Boolean =
      EP_NAME.extensionList.map { it.shouldBind(editor) }.firstOrNull { it != ThreeState.UNSURE } == ThreeState.YES
  }
}
