package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.HighlighterProperties
import com.jetbrains.rdserver.daemon.syntax.RangeHighlighterIterator
import com.jetbrains.rdserver.daemon.syntax.calculateDiff
import com.jetbrains.rdserver.daemon.syntax.toList
import java.util.concurrent.ConcurrentHashMap

/** The name a client knows a text attributes key by. */
fun TextAttributesKey.toModel(): String = externalName

object BackendHighlighterRegistrationsHost {
  /** The layer and range kind of highlighters drawn with [key]. */
  @JvmStatic
  fun createDefaultProperties(key: TextAttributesKey): HighlighterProperties = HighlighterProperties(layer = 0, isExactRange = true)
}

/**
 * The highlighters of one document (or editor) as the client was last sent them.
 * [recoverMarkupState] compares them with the host's current highlighters.
 */
class MarkupContributor(private val currentHighlighters: () -> List<RangeHighlighter>) {
  @Volatile
  var sent: List<RangeHighlighter> = emptyList()
    private set

  /** The highlighters removed and added since the last state; the current ones become the state the client has. */
  fun recoverMarkupState(): Pair<List<RangeHighlighter>, List<RangeHighlighter>> {
    val now = currentHighlighters()
    val diff = calculateDiff(RangeHighlighterIterator(sent), RangeHighlighterIterator(now))
    sent = RangeHighlighterIterator(now).toList()
    return diff
  }
}

/** The markup contributors of a client's documents and editors. */
class BackendMarkupHost(private val session: ClientAppSession) {
  private val documentContributors = ConcurrentHashMap<Pair<Document, Project>, MarkupContributor>()
  private val editorContributors = ConcurrentHashMap<Editor, MarkupContributor>()

  fun registerContributor(document: Document, project: Project, contributor: MarkupContributor) {
    documentContributors[document to project] = contributor
  }

  fun registerContributor(editor: Editor, contributor: MarkupContributor) {
    editorContributors[editor] = contributor
  }

  fun getContributor(document: Document, project: Project): MarkupContributor? = documentContributors[document to project]

  fun getContributor(editor: Editor): MarkupContributor? = editorContributors[editor]

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): BackendMarkupHost =
      session.getService(BackendMarkupHost::class.java) ?: throw serviceNotFoundError(session, BackendMarkupHost::class.java)
  }
}
