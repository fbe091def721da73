/*
 * Supplies breadcrumbs for editors whose text control model has a crumbs session. watchForChanges
 * stores a lifetime on the editor and runs the handler whenever the current session's crumb list
 * changes. computeCrumbs returns nothing once that lifetime has ended, sets a new session when the
 * offset differs, and wraps the session's crumbs as RdCrumb objects.
 */
package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.ui.components.breadcrumbs.Crumb
import com.intellij.xml.breadcrumbs.FileBreadcrumbsCollector
import com.jetbrains.rd.ide.editor.getCrumbsSession
import com.jetbrains.rd.ide.model.CrumbModel
import com.jetbrains.rd.platform.util.userData
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.view
import com.jetbrains.rdclient.document.getTextControlModel
import javax.swing.Action

/**
 * Per-editor lifetime set in watchForChanges; while it is still null, computeCrumbs treats the
 * editor as alive.
 */
private var Editor.crumbLifetime by userData<Lifetime?>()

/**
 * Breadcrumbs of editors bound to a backend text control: the backend computes the crumbs of a session opened at the offset.
 */
class ThinClientBreadcrumbsCollector : FileBreadcrumbsCollector() {
    class RdCrumb(val project: Project, model: CrumbModel) : Crumb {
        override val text: String = model.text
        override val tooltip: String? = model.tooltip
        /**
         * Each backend action becomes a Swing action named after it and holding this crumb, so
         * running it can use the crumb's project.
         */
        override val contextActions: List<Action> =
            model.actions.map { ThinClientBreadcrumbsCollectorRdCrumbContextAction(it, this, it.name) }
    }

    override fun handlesEditor(editor: Editor): Boolean = editor.getTextControlModel()?.getCrumbsSession() != null

    override fun watchForChanges(editor: Editor, disposable: Disposable, changesHandler: Runnable) {
        // Nested in the disposable, so this lifetime ends when the watcher is disposed.
        val lifetime = disposable.defineNestedLifetime()
        editor.crumbLifetime = lifetime
        val crumbsSession = editor.getTextControlModel()?.getCrumbsSession() ?: return
        // view subscribes again for each session value, and each advise ends with its session's
        // lifetime; a null session subscribes nothing.
        crumbsSession.view(lifetime) { sessionLifetime, session ->
            session?.crumbs?.advise(sessionLifetime) { changesHandler.run() }
        }
    }

    override fun computeCrumbs(editor: Editor, offset: Int): Iterable<Crumb> {
        val project = editor.project ?: return emptyList()
        if (editor.crumbLifetime?.isNotAlive == true) return emptyList()
        val crumbsSession = editor.getTextControlModel()?.getCrumbsSession() ?: return emptyList()
        // A session at another offset, or no session at all, leads to setting a new session at
        // this offset before the crumbs are read.
        if (crumbsSession.value?.offset != offset) {
            ThinClientBreadcrumbsCollectorComputeCrumbsSession(editor, offset)()
        }
        // A null session or null crumb list yields an empty list.
        return crumbsSession.value?.crumbs?.map { RdCrumb(project, it) }.orEmpty()
    }
}
