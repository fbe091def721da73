// Stand-in for the generated protocol model of backend-driven project-view panes: nodes, navigation, clipboard and drag-and-drop requests.
package com.jetbrains.rd.ide.model

import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

enum class RdDndActionType { Copy, Move }

enum class RdDndOrderType { None, Before, After }

/** Where a drop may go on a node: into it (the default), or only before or after it. */
enum class RdDndTargetType { Default, BeforeOrAfter, None }

/** A node of a pane's tree; the root has no parent. */
class ProjectViewNodeModel(
  val id: Int,
  val parentId: Int?,
  val name: String,
  val icon: IconModel?,
  val filePath: String?,
  val dndTargetType: RdDndTargetType,
)

class ProjectViewNavigateRequest(val ids: List<Int>, val requestFocus: Boolean, val openInRightSplit: Boolean)

enum class ProjectViewClipboardAction { Copy, Cut, Paste, Delete }

class ProjectViewClipboardRequest(val action: ProjectViewClipboardAction, val ids: List<Int>)

class ProjectViewPaneModel(
  val id: String,
  val weight: Int,
  val name: String,
  val icon: IconModel?,
  val popupActionGroup: String,
  val dndEnabled: Boolean,
) {
  val nodes: ViewableMap<Int, ProjectViewNodeModel> = ViewableMap()
  val navigate: Signal<ProjectViewNavigateRequest> = Signal()
  val clipboard: Signal<ProjectViewClipboardRequest> = Signal()

  /** The id of the node that shows the file at a path, if any. */
  val findNode: RdCall<String, Int?> = RdCall()
  val runDndAction: RdCall<AbstractRdProjectViewDndAction, Unit> = RdCall()
}

class ProjectViewModel {
  /** The backend's panes, by id. */
  val panes: ViewableMap<String, ProjectViewPaneModel> = ViewableMap()
}

val IProtocol.projectViewModel: ProjectViewModel get() = getOrCreateExtension(ProjectViewModel::class) { ProjectViewModel() }
