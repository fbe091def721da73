package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.editor.getCrumbsSession
import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rdclient.document.getTextControlModel

// Opens a crumbs session at the given offset on the editor's text control model, if there is one.
internal class ThinClientBreadcrumbsCollectorComputeCrumbsSession(private val editor: Editor, private val offset: Int) {
    operator fun invoke() {
        val model = editor.getTextControlModel()
        if (model == null) return
        val crumbSession = model.getCrumbsSession()
        if (crumbSession == null) return
        crumbSession.set(CrumbSession(offset, 0))
    }
}
