/*
 * Answers whether an editor binds to the backend: YES when the editor asks for it, otherwise
 * UNSURE rather than NO, so binding is never refused here.
 */
package com.jetbrains.thinclient.editors

import com.intellij.ide.rpc.shouldBindToBackend
import com.intellij.openapi.editor.Editor
import com.intellij.util.ThreeState
import com.jetbrains.rdclient.editors.FrontendTextControlBindingPolicy

internal class ThinClientFileTypeEditorBindingPolicy : FrontendTextControlBindingPolicy {
    override fun shouldBind(editor: Editor): ThreeState {
        if (editor.shouldBindToBackend()) {
            return ThreeState.YES
        }
        return ThreeState.UNSURE
    }
}
