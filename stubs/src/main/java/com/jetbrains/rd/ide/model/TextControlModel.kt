// Stand-in for the generated model of a backend text control and its breadcrumbs.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

class TextControlId(val documentId: String, val editorId: Int) {
  override fun equals(other: Any?): Boolean = other is TextControlId && other.documentId == documentId && other.editorId == editorId
  override fun hashCode(): Int = documentId.hashCode() * 31 + editorId
  override fun toString(): String = "TextControlId($documentId, $editorId)"
}

class TextControlModel(val id: TextControlId) {
  /** The breadcrumbs request the frontend opens; the backend fills its crumbs. */
  val crumbsSession: Property<CrumbSession?> = Property(null)
}

class CrumbSession(val offset: Int, val version: Int) {
  val crumbs: ViewableList<CrumbModel> = ViewableList()
}

class CrumbModel(val text: String, val tooltip: String?, val actions: List<CrumbAction>)

class CrumbAction(val name: String) {
  val actionExecute: RdCall<CrumbActionEvent, Unit> = RdCall()
}

class CrumbActionEvent(val id: Int, val command: String?, val time: Long, val modifiers: Int)
