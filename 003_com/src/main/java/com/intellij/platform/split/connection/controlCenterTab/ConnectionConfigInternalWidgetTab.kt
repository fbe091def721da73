/*
 * Builds the scrollable control-center tab for split-mode connection settings: an enable checkbox
 * with a reset link, a notice shown while disabled, and a main area of collapsible ping,
 * connection-state and connection-config panels. getControl must run first, because it obtains the
 * model from the subclass for the control's lifetime, and every builder then reads that model
 * through the throwing `model` getter. UI widgets are bound two-way to reactive model properties.
 * Each panel's expand flag is written back into `componentState`. Subclasses supply the model, the
 * two drop actions and optional extra panels.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigIntProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.ui.bedsl.button
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property

import kotlin.time.DurationUnit

import org.jetbrains.annotations.ApiStatus

/**
 * Base class for main tab of ConnectionConfigurationWidget
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {
  /**
   * Backing store for `model`. It is set when getControl's lifetime opens and reset to null when
   * that lifetime terminates.
   */
  private var _model: ConnectionConfigInternalWidgetModel? = null
  // names of the panel expand flags that are ignored when deciding whether a reset is needed
  private val propertiesExpandState = arrayOf(
    "pingPanelExpanded", "connectionStatePanelExpanded",
    "connectionConfigPanelExpanded", "settingsPanelExpanded")

  /**
   * Availability comes only from the widget service; the project is not consulted.
   */
  override fun isAvailable(project: Project): Boolean {
    return service<ConnectionConfigurationWidgetService>().isAvailable()
  }

  /**
   * Called once per getControl with the control's own lifetime, so anything the model subscribes
   * to ends with the control.
   */
  abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel
  /**
   * Invoked by the drop button in the transport row of the connection state panel.
   */
  abstract fun dropTransport(project: Project)
  /**
   * Invoked by the drop button in the wire row of the connection state panel.
   */
  abstract fun dropWire(project: Project)
  /**
   * Throws if read before getControl has stored a model or after its lifetime has ended.
   */
  protected val model: ConnectionConfigInternalWidgetModel
    get() = _model ?: error("model is not initialized. ConnectionConfigInternalWidgetTab.getControl must called before using model")

  override fun getControl(lifetime: Lifetime, project: Project): BeControl {
    // The first action runs only if the lifetime is still alive and the second runs when it
    // terminates, so the model is held as long as the returned control.
    lifetime.bracketIfAlive({
                              _model = getModel(lifetime, project).apply {
                                // Both background updaters share the control's lifetime, so they
                                // stop together with the UI.
                                subscribeOnProxyState(lifetime)
                                startWireStatsUpdater(lifetime)
                              }

                            }, {
                              _model = null
                            })

    // All three sections are built up front; only their visibility changes afterwards.
    return scrollablePanel(scrollbarPolicy = BeScrollbarPolicy.VERTICAL) {
      val enabledPanel = verticalGrid {
        enableTogglePanel(this@verticalGrid, lifetime)
      }
      val disabledPanel = verticalGrid {
        disabledTextPanel(this@verticalGrid)
      }
      val mainPanel = verticalGrid {
        pingPanel(this@verticalGrid, lifetime)
        connectionStatePanel(this@verticalGrid, lifetime, project)
        connectionConfigPanel(this@verticalGrid, lifetime)
        addAdditionalPanels(this@verticalGrid, lifetime, project)
      }

      // Null and false both count as disabled. For example, null shows the notice and hides the
      // main panel, and true does the reverse. The toggle panel stays visible in every case.
      model.enabledProperty.advise(lifetime) { isEnabled ->
        disabledPanel.setVisibility(isEnabled == null || isEnabled == false)
        mainPanel.setVisibility(isEnabled == true)
      }

      verticalGrid {
        row {
          enabledPanel
        }
        row {
          disabledPanel
        }
        row {
          mainPanel
        }
      }.withMargin(15, 20, 20, 20)
    }
  }

  /**
   * Hook with an empty default. It runs after the built-in panels, so anything it adds appears
   * below the connection config section.
   */
  open fun addAdditionalPanels(grid: VerticalGridBuilder, lifetime: Lifetime, project: Project) {}

  /**
   * The checkbox edits `enabledProperty` directly. The reset link shares its row and is sized to
   * fit its text.
   */
  private fun enableTogglePanel(vlg: VerticalGridBuilder, lifetime: Lifetime) {
    vlg.row {
      verticalGrid("Enable Toggle") {
        newRowChild {
          checkbox(PlatformSplitBundle.message("enable.split.mode"), model.enabledProperty, lifetime).asControl()
        }
        existingRowChild(BeSizingType.Fit) {
          createResetButton(lifetime)
        }
      }
    }
  }

  /**
   * Returns false while the service reports split mode disabled. Otherwise it compares every
   * stored state property with its default, skipping the four expand flags. For example, if only
   * `pingPanelExpanded` changed, the filter drops it, everything left equals its default, and no
   * reset is offered.
   */
  private fun requireReset(): Boolean {
    if (!service<ConnectionConfigurationWidgetService>().isEnabled) return false
    return !model.componentState.isEqualToDefault { it.name !in propertiesExpandState }
  }

  /**
   * When the filter leaves no properties, `all` returns true, so the state counts as default.
   */
  private fun BaseState.isEqualToDefault(filter: (StoredProperty<Any>) -> Boolean = { true }): Boolean {
    return __getProperties().filter(filter).all { it.isEqualToDefault() }
  }

  /**
   * Shown in place of the main panel whenever enabling is not true.
   */
  private fun disabledTextPanel(vlg: VerticalGridBuilder) {
    vlg.row {
      label(PlatformSplitBundle.message("split.mode.overwritten.label")).asControl()
        .withMargin(DISABLED_LABEL_MARGIN_LEFT)
    }
  }


  /**
   * Several subscriptions write the link's visibility, and whichever fires last wins. The enabled
   * subscription also requires enabled to be true. The delay subscriptions also show the link when
   * the delay text is empty. The config subscriptions use requireReset alone.
   */
  private fun createResetButton(lifetime: Lifetime): BeLink {
    val link = link(PlatformSplitBundle.message("reset"), lifetime) {
      model.resetConfiguration()
    }
    model.enabledProperty.advise(lifetime) { isEnabled ->
      link.setVisibility(isEnabled == true && requireReset())
    }
    // An empty delay field makes the link visible even when the stored state matches its defaults.
    model.delayPingDirectProperty.subscribeOnChange(lifetime) {
      link.setVisibility(it.value.isEmpty() || requireReset())
    }
    model.delayPingUiProperty.subscribeOnChange(lifetime) {
      link.setVisibility(it.value.isEmpty() || requireReset())
    }
    model.getConnectionConfigProperties().forEach {
      it.subscribeOnChange(lifetime) {
        link.setVisibility(requireReset())
      }
    }
    // Sets the starting visibility from requireReset before any change arrives.
    link.setVisibility(requireReset())

    return link
  }

  /**
   * The panel opens in the expand state saved in componentState.
   */
  private fun pingPanel(vlg: VerticalGridBuilder, lifetime: Lifetime) {
    vlg.row {
      verticalGrid("pingPanel") {
        // direct ping
        createPingRow(this@verticalGrid, lifetime, PingKind.DIRECT)
        // ui ping
        createPingRow(this@verticalGrid, lifetime, PingKind.UI)
      }.inCollapsiblePanel(PlatformSplitBundle.message("properties.ping.label"),
                           model.componentState.pingPanelExpanded
      ).apply {
        // Persists every expand or collapse so the next build reopens the panel the same way.
        isExpanded().advise(lifetime) { expanded ->
          model.componentState.pingPanelExpanded = expanded
        }
      }
    }
  }

  /**
   * Each row has five cells: caption, live ping values in monospace, delay caption, delay text box
   * and unit picker.
   */
  private fun createPingRow(grid: SpanGridBuilder, lifetime: Lifetime, kind: PingKind) {
    val pingsProperty = when (kind) {
      PingKind.DIRECT -> model.pingsDirectProperty
      PingKind.UI -> model.pingUiProperty
    }
    val durationProperty: ConnectionConfigDurationProperty = when (kind) {
      PingKind.DIRECT -> model.delayPingDirectProperty
      PingKind.UI -> model.delayPingUiProperty
    }
    // Stored delay text that does not parse as a Long is cleared before binding. For example,
    // "abc" becomes "" while "250" is kept. The text box rule then rejects "" as not an integer.
    if (durationProperty.value.value.toLongOrNull() == null) {
      durationProperty.value.set("")
    }

    grid.newRowChild {
      label(kind.description).asControl().withSubItemMargin()
    }
    grid.existingRowChild {
      label(pingsProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE).asControl().withMinSize(50).withMargin(20)
    }
    grid.existingRowChild {
      label(PlatformSplitBundle.message("properties.ping.delay.label")).asControl().withMargin(25)
    }
    grid.existingRowChild {
      // Edits write straight into the duration's text property and are checked by
      // intValueTextBoxValidationRule.
      textBox(durationProperty.value, lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
        .asControl()
        .withMargin(5)
    }
    grid.existingRowChild {
      durationUnitComboBox(lifetime, durationProperty)
    }
  }

  /**
   * Groups the transport and wire rows and persists the panel's expand state like the ping panel.
   */
  private fun connectionStatePanel(vlg: VerticalGridBuilder, lifetime: Lifetime, project: Project) {
    vlg.row {
      verticalGrid("connectionState") {
        transportPanel(this@verticalGrid, lifetime, project)
        wirePanel(this@verticalGrid, lifetime, project)
      }.inCollapsiblePanel(PlatformSplitBundle.message("properties.connectionState.label"),
                           model.componentState.connectionStatePanelExpanded).apply {
        isExpanded().advise(lifetime) { expanded ->
          model.componentState.connectionStatePanelExpanded = expanded
        }
      }
    }
  }

  /**
   * The speed label uses Fill sizing so it takes the space left between the caption and the drop
   * button.
   */
  private fun transportPanel(grid: SpanGridBuilder, lifetime: Lifetime, project: Project) {
    grid.newRowChild {
      label(PlatformSplitBundle.message("properties.identity.transport.label")).asControl().withSubItemMargin()
    }
    grid.existingRowChild(BeSizingType.Fill) {
      label(model.transportSpeedStateProperty, lifetime = lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE).asControl()
    }
    grid.existingRowChild {
      button(PlatformSplitBundle.message("properties.action.drop.transport.connection"), lifetime = lifetime) { dropTransport(project) }.asControl().withMargin(20)
    }
  }

  /**
   * Same layout as the transport row, but it shows the wire connection state and calls dropWire.
   */
  private fun wirePanel(grid: SpanGridBuilder, lifetime: Lifetime, project: Project) {
    grid.newRowChild {
      label(PlatformSplitBundle.message("properties.identity.wire.label")).asControl().withSubItemMargin()
    }
    grid.existingRowChild {
      label(model.wireConnectionStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE).asControl()
    }
    grid.existingRowChild {
      button(PlatformSplitBundle.message("properties.action.drop.wire.connection"), lifetime = lifetime) {
        dropWire(project)
      }.asControl().withMargin(20)
    }
  }

  /**
   * Wraps the configurable properties in a collapsible panel whose expand state is persisted.
   */
  private fun connectionConfigPanel(vlg: VerticalGridBuilder, lifetime: Lifetime) {
    vlg.row {
      verticalGrid("connectionConfig") {
        connectionControlPanel(this@verticalGrid, lifetime)
      }.inCollapsiblePanel(PlatformSplitBundle.message("properties.connectionConfig.label"),
                           model.componentState.connectionConfigPanelExpanded).apply {
        isExpanded().advise(lifetime) { expanded ->
          model.componentState.connectionConfigPanelExpanded = expanded
        }
      }
    }
  }

  /**
   * Delegates to the overload that takes a SpanGridBuilder, which adds one row per property.
   */
  private fun connectionControlPanel(grid: SpanGridBuilder, lifetime: Lifetime) {
    connectionConfigPanel(grid, lifetime)
  }

  /**
   * Rows follow the order of getConnectionConfigProperties, the same list createResetButton
   * subscribes to.
   */
  private fun connectionConfigPanel(grid: SpanGridBuilder, lifetime: Lifetime) {
    model.getConnectionConfigProperties().forEach {
      addConnectionConfigProperty(grid, lifetime, it)
    }
  }

  /**
   * Each row shows the property name, an integer text box, and then either a unit picker for
   * durations or a fixed suffix label for int properties.
   */
  private fun addConnectionConfigProperty(grid: SpanGridBuilder,
                                          lifetime: Lifetime,
                                          prop: ConnectionConfigProperty<*>
  ) {
    grid.newRowChild(BeSizingType.Fit) {
      label(prop.name).asControl().withSubItemMargin()
    }
    // Text that does not parse as a Long is cleared, as for the ping delays.
    if (prop.value.value.toLongOrNull() == null) {
      prop.value.set("")
    }

    grid.existingRowChild(BeSizingType.Fit) {
      textBox(prop.value, lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
        .asControl()
        .withMargin(10)
    }
    // Any other property subclass throws here while the control is being built.
    val bs: BeControl = when (prop) {
      is ConnectionConfigDurationProperty -> {
        durationUnitComboBox(lifetime, prop)
      }
      is ConnectionConfigIntProperty -> {
        // The suffix is wrapped in a new Property, so the label shows fixed text.
        label(Property(prop.suffix), lifetime).asControl()
      }
      else -> {
        error("Unsupported connection config property")
      }
    }
    grid.existingRowChild(BeSizingType.Fit) {
      bs.withMargin(5)
    }
  }

  /**
   * Accepts only non-negative Ints. For example, "12" passes, "-3" fails as negative, and "1.5",
   * "" or a value beyond the Int range fails as not an integer.
   */
  internal fun intValueTextBoxValidationRule(valueString: String): ValidationCheckResult {
    val value = valueString.toIntOrNull() ?: return ValidationCheckResult("Value must be an integer")
    if (value < 0) {
      return ValidationCheckResult("Value must not be negative")
    }
    return ValidationCheckResult(validationState = ValidationStates.validationPassed)
  }

  /**
   * The picker is bound two-way to the property's unit, offers the model's shared unit list,
   * labels each unit with shorten and is capped at 150 wide.
   */
  private fun durationUnitComboBox(lifetime: Lifetime, prop: ConnectionConfigDurationProperty): BeControl =
    prop.unit.combobox(
      lifetime,
      ConnectionConfigInternalWidgetModel.durationUnitValues
    ) { unit ->
      label(shorten(unit)).asControl()
    }
      .withMargin(5)
      .withMaxSize(150)

  /**
   * Indents row captions so they sit under their panel headers.
   */
  protected fun BeControl.withSubItemMargin(): BeControl {
    return withMargin(left = SUB_ITEM_MARGIN_LEFT)
  }

  @NlsSafe
  private fun shorten(it: DurationUnit): String {
    if (it == DurationUnit.MILLISECONDS) {
      return "ms"
    }

    return it.name
  }

  companion object {
    /**
     * Left indent for row captions, applied by withSubItemMargin.
     */
    private const val SUB_ITEM_MARGIN_LEFT = 20
    /**
     * Left indent for the disabled-mode notice.
     */
    private const val DISABLED_LABEL_MARGIN_LEFT = 27
  }
}
