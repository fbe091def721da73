// Stand-in for the host's editor implementation and its component.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.SelectionModel
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import java.awt.Point
import javax.swing.JComponent
import javax.swing.JScrollPane

open class EditorImpl @JvmOverloads constructor(
  private val document: Document,
  private val project: Project?,
  private val editorKind: EditorKind = EditorKind.MAIN_EDITOR,
) : UserDataHolderBase(), Editor {
  constructor(project: Project?) : this(DocumentImpl(""), project)

  private val caretModel = CaretModel(document)
  private val selectionModel = SelectionModel()
  private val contentComponent = EditorComponentImpl(this)
  val scrollPane: JScrollPane = JScrollPane(contentComponent)

  /** Set while the editor is painted elsewhere (by a client). */
  var isPaintingSuppressed: Boolean = false
    private set

  fun suppressPainting(suppress: Boolean) {
    isPaintingSuppressed = suppress
  }

  override fun getDocument(): Document = document
  override fun getProject(): Project? = project
  override fun getEditorKind(): EditorKind = editorKind
  override fun getCaretModel(): CaretModel = caretModel
  override fun getSelectionModel(): SelectionModel = selectionModel
  override fun getContentComponent(): EditorComponentImpl = contentComponent
  override fun getComponent(): JComponent = scrollPane

  override fun visualToLogicalPosition(position: VisualPosition): LogicalPosition =
    LogicalPosition(position.line, position.column, position.leansRight)

  override fun xyToLogicalPosition(point: Point): LogicalPosition {
    val lineHeight = contentComponent.getFontMetrics(contentComponent.font)?.height?.takeIf { it > 0 } ?: 16
    return LogicalPosition(maxOf(0, point.y / lineHeight), maxOf(0, point.x / 8))
  }

  override fun toString(): String = "Editor($project)"
}

/** The component an editor paints its text in. */
class EditorComponentImpl(val editor: EditorImpl) : JComponent()
