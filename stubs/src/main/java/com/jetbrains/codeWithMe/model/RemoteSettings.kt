// Stand-in for the generated protocol model of the backend's settings pages shown on the client.
package com.jetbrains.codeWithMe.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

/** Which settings dialog a session is for: a project's, or the application's (no project). */
data class RemoteSettingsSessionKey(val projectId: RdProjectId?)

class ConfigurableChild(val id: String, val displayName: String)

class ConfigurableGroupInfo(val id: String, val displayName: String, val parentId: String?)

class ConfigurableInfo(
  val id: String,
  val displayName: String,
  val description: String?,
  val parentId: String?,
  val children: List<ConfigurableChild>?,
  val isTopComponentProvider: Boolean,
  val weight: Int,
  val projectId: String?,
  val className: String?,
)

abstract class ConfigurableComponentContent

class BeControlConfigurableComponentContent(val beControl: BeControl) : ConfigurableComponentContent()

class EmptyConfigurableComponentContent : ConfigurableComponentContent()

/** A request for a page's content; the backend answers once. */
class ConfigurableComponent {
  val content: OptProperty<ConfigurableComponentContent> = OptProperty()
}

class TopComponentControllerModel {
  val topLeftComponent: Property<BeControl?> = Property(null)
  val showProgress: Property<Boolean> = Property(false)
  val showProject: Property<Boolean> = Property(false)

  /** The component at the left of the top (the same as [topLeftComponent]). */
  val component: Property<BeControl?> get() = topLeftComponent
}

class TopComponentModel {
  val topComponent: OptProperty<BeControl> = OptProperty()
  val topComponentControllerModel: OptProperty<TopComponentControllerModel> = OptProperty()
}

/** The client's side of one backend page while the page is shown. */
class ConfigurableModel(val id: String) {
  val isModified: Property<Boolean> = Property(false)
  val checkIsModified: Signal<Unit> = Signal()
  val apply: Signal<Unit> = Signal()
  val reset: Signal<Unit> = Signal()
  val contentComponent: Property<ConfigurableComponent?> = Property(null)
  val topComponentModel: Property<TopComponentModel?> = Property(null)
}

class RemoteSettingsSession(val configurables: List<ConfigurableInfo>, val groups: List<ConfigurableGroupInfo> = emptyList()) {
  val configurablesModels: ViewableMap<String, ConfigurableModel> = ViewableMap()
  val apply: Signal<Unit> = Signal()
  val cancel: Signal<Unit> = Signal()

  /** Set by the client once it no longer uses the session. */
  val canBeDisposed: Property<Boolean> = Property(false)

  /** Set by the host once it wants a new session in place of this one. */
  val plannedToDispose: Property<Boolean> = Property(false)

  /** What the client searches the settings for. */
  val searchText: Property<String> = Property("")
}

class RemoteSettingsModel {
  /** The backend's settings pages, while a settings dialog is open. */
  val session: Property<RemoteSettingsSession?> = Property(null)

  /** The settings dialogs the host serves, by project. */
  val remoteSettingsSessions: ViewableMap<RemoteSettingsSessionKey, RemoteSettingsSession> = ViewableMap()
}

val IProtocol.remoteSettingsModel: RemoteSettingsModel get() = getOrCreateExtension(RemoteSettingsModel::class) { RemoteSettingsModel() }
