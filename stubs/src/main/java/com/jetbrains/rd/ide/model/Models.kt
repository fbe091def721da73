// Stand-in for the generated protocol models of the IDE: project ids, patches, actions and console filters.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal

data class RdProjectId(val value: String)

/** Changes of documents and carets sent to a client in one go. */
class RdPatch(val changes: List<Any>)

class ActionRegistrationModel(val id: String, val text: String?, val description: String?, val isGroup: Boolean)

/** The actions a client can show and run. */
class AsyncActionsModel {
  val registerActions: Signal<List<ActionRegistrationModel>> = Signal()
}

val IProtocol.asyncActionsModel: AsyncActionsModel get() = getOrCreateExtension(AsyncActionsModel::class) { AsyncActionsModel() }

open class ActionTimestampModel

class ProjectTimestampModel(val projectId: RdProjectId) : ActionTimestampModel()

class ActionTimestampSetModel(val timestamps: Map<String, ActionTimestampModel>)

enum class FilterKind { Console, StackTrace, All }

/** A highlighted range of console text, and the attributes it is drawn with. */
abstract class FilterHighlighterModelBase(val attributesKey: String, val id: Long, val properties: HighlighterProperties,
                                          val start: Int, val end: Int) {
  override fun equals(other: Any?): Boolean =
    other != null && other.javaClass == javaClass && other is FilterHighlighterModelBase && other.id == id && other.start == start && other.end == end &&
    other.attributesKey == attributesKey

  override fun hashCode(): Int = (id.hashCode() * 31 + start) * 31 + end
}

class FilterHighlighterModel(attributesKey: String, id: Long, properties: HighlighterProperties, start: Int, end: Int) :
  FilterHighlighterModelBase(attributesKey, id, properties, start, end)

class FilterHyperlinkModel(val includeInOccurenceNavigation: Boolean, attributesKey: String, id: Long, properties: HighlighterProperties,
                           start: Int, end: Int) : FilterHighlighterModelBase(attributesKey, id, properties, start, end)

class HighlighterProperties(val layer: Int, val isExactRange: Boolean)

class FilterContext(val text: String, val filterKind: FilterKind)

class FilterNavigateContext(val text: String, val filterKind: FilterKind, val hyperlink: FilterHyperlinkModel)

class FilterProviderModel {
  val applyFilter: RdCall<FilterContext, List<FilterHighlighterModelBase>> = RdCall()
  val navigate: Signal<FilterNavigateContext> = Signal()
}

val Solution.filterProviderModel: FilterProviderModel get() = getOrCreateExtension(FilterProviderModel::class) { FilterProviderModel() }
