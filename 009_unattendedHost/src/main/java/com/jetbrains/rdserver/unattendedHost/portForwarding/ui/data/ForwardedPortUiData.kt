/*
 * Holds the reactive state of one forwarded-port row in the port forwarding table and builds that
 * row's controls from it. A ForwardedPort stored in forwardedPortProperty is copied into the name,
 * description and target-port properties by reset, and edits to name and description are written
 * back into the port's presentation. asLineInTable creates fresh controls and returns them in the
 * order of the requested columns. createLocalPortWithUrl subscribes to status, port and read-only
 * changes and swaps the local-port cell between a text box, a link and an error label. Subclasses
 * supply the prefixes, the two port cells and extra reset steps, and the validation results of
 * both port text boxes feed hasError.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.ui.bedsl.dsl.horizontalGrid
import com.jetbrains.rd.ui.bedsl.dsl.icon
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.richText
import com.jetbrains.rd.ui.bedsl.dsl.setElement
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.unattendedHost.getControllerSession
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatus
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatusProperty
import org.jetbrains.annotations.Nls
import javax.swing.Icon

/**
 * Base class to store forwarded port data that could be shown as a line in a table
 */
abstract class ForwardedPortUiData(val lifetime: Lifetime, forwardedPort: ForwardedPort? = null) {

  /**
   * The port this row describes, or null until one is assigned. Replacing an existing non-null
   * port triggers reset through the listener in init.
   */
  val forwardedPortProperty = Property<ForwardedPort?>(forwardedPort)

  /**
   * Status and icon of the row. updateStateDependentData writes the status, and each status change
   * triggers a reset and a redraw of the local-port cell in createLocalPortWithUrl.
   */
  val statusProperty = PortForwardingStatusProperty()

  /**
   * Text of the remote-port text box made by createRemotePortTextBox. createDirectPortLocalUrlLink
   * also appends it to the link URL.
   */
  internal val remotePortValueProperty = Property("")
  /**
   * Text of the local-port text box shown while the status is Pending, and the visible text of the
   * local link. updateRowAsExposed overwrites it with the exposed URL.
   */
  @Nls
  internal val localPortValueProperty = Property("")

  /**
   * Bound to the name text box. reset fills it from the port's presentation and registers a
   * listener that writes later edits back to that presentation.
   */
  val nameProperty: IProperty<String> = Property("")
  val isReadOnlyProperty: IProperty<Boolean> = Property(false)
  /**
   * Same round trip as nameProperty, for the port's presentation description.
   */
  val descriptionProperty: IProperty<String> = Property("")

  /**
   * Flows into the status icon's tooltip in asLineInTable. updatePortStatus and
   * updateRowAsReadonly write it.
   */
  val tooltipProperty = Property<String?>("")

  /**
   * Set by the validation results of both the remote and the local port text box: true when a
   * result is not validationPassed. Both boxes write the same flag, so the most recent result
   * wins. Callers only see it through the read-only hasError view.
   */
  private val myHasError: IOptProperty<Boolean> = OptProperty(false)
  val hasError: IOptPropertyView<Boolean>
    get() = myHasError

  init {
    // prev holds no value on the first notification, so only a switch away from an existing port
    // reaches reset. A port passed to the constructor is not reset here.
    forwardedPortProperty.adviseWithPrev(lifetime) { prev, _ ->
      if (prev.asNullable != null) {
        // reset reads the new value, so a switch from a port to null ends in reset's early return.
        reset()
      }
    }
  }

  /**
   * Port name
   */
  abstract val name: String

  /**
   * Title for the first port part
   */
  abstract val targetPortPrefix: String

  /**
   * Written by reset as the decimal text of the port's targetPortNumber.
   */
  abstract val targetPortValueProperty: IProperty<String>

  /**
   * Title for the second port part
   */
  abstract val counterpartPortPrefix: String

  /**
   * Written by updateStateDependentData with the server socket port once it is assigned.
   */
  abstract val counterpartPortValueProperty: IProperty<String>

  /**
   * Defines whether this port should be shown as not editable
   */
  abstract val isReadOnly: Boolean

  /**
   * Control for the first port
   */
  abstract fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl

  /**
   * Control for the second port
   */
  abstract fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl

  /**
   * Port number which should be forwarded, or null
   */
  abstract val portToForwardOrNull: Int?

  /**
   * Preferred server socket port number, or null if there is none
   */
  abstract val preferedServerSocketPortNumberOrNull: Int?

  /**
   * Type specific reset logic
   */
  abstract fun onReset(forwardedPort: ForwardedPort)

  /**
   * Does nothing while no port is set. Copies target port, name and description from the current
   * port, then hands the same port to the subclass's onReset.
   */
  fun reset() {
    val forwardedPort = forwardedPortProperty.value ?: return

    updateTargetPortValueProperty(forwardedPort)
    updateNameProperty(forwardedPort)
    updateDescriptionProperty(forwardedPort)

    onReset(forwardedPort)
  }

  /**
   * Builds a new set of controls bound to the given lifetime on every call, and subscribes them
   * through createLocalPortWithUrl. A null column set gives an empty list. Otherwise there is one
   * control per column, in the set's iteration order.
   */
  fun asLineInTable(lifetime: Lifetime, columns: Set<PortForwardingBackendControlCenterColumns>?): List<BeControl> {
    // The status icon follows statusProperty.icon, and its tooltip follows tooltipProperty for
    // this lifetime.
    val portStatusIcon = lifetime.icon(statusProperty.icon)
    tooltipProperty.flowInto(lifetime, portStatusIcon.tooltip)

    val nameTextBox = nameProperty.textBox(lifetime)

    // Lowercases the prefix, then titlecases its first character, e.g. "ABC Def" becomes "Abc
    // def".
    val targetPortPrefixLabel = richText(
      targetPortPrefix.lowercase().replaceFirstChar { it.titlecaseChar() }.toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)
    ).withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))

    // The counterpart prefix is lowercased completely, e.g. "Abc" becomes "abc". It uses the same
    // gray style and margins as the target prefix.
    val counterpartPortPrefixLabel = richText(
      counterpartPortPrefix.lowercase().toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)
    ).withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))

    val arrowLabel = richText("".toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES))

    // Created before the grid because the grid's listeners disable this box on Success, exposure
    // and read-only.
    val remotePortTextBox = createRemotePortTextBox(lifetime, remotePortValueProperty)
    // The name box is passed in so that the read-only mode can disable it as well.
    val counterpartPortWithUrlGrid = createLocalPortWithUrl(lifetime, remotePortTextBox, nameTextBox)
    // Both subclass hooks receive the same grid and remote box. Which of them ends up in the
    // target column and which in the counterpart column is up to the subclass.
    val targetPortControl = getTargetPortControl(counterpartPortWithUrlGrid, remotePortTextBox)
    val counterpartPortControl = getCounterpartPortControl(counterpartPortWithUrlGrid, remotePortTextBox)

    return columns?.map {
      when (it) {
        PortForwardingBackendControlCenterColumns.NAME -> nameTextBox
        PortForwardingBackendControlCenterColumns.ARROW_TEXT -> arrowLabel
        PortForwardingBackendControlCenterColumns.TARGET_PORT_VALUE -> targetPortControl
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_VALUE -> counterpartPortControl
        PortForwardingBackendControlCenterColumns.TARGET_PORT_PREFIX_TEXT -> targetPortPrefixLabel
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_PREFIX_TEXT -> counterpartPortPrefixLabel
        PortForwardingBackendControlCenterColumns.STATUS -> portStatusIcon
      }
    } ?: emptyList()
  }

  /**
   * @param newState current state of the server socket port
   */
  fun updateStateDependentData(newState: ServerSocketPortState) {
    // Maps the socket state to a row status. Assigned(port = 8080) stores "8080" in
    // counterpartPortValueProperty before the status changes, so status listeners already see the
    // port. FailedToAssign passes its reason into Error, and NotAssigned becomes Pending.
    val status = when (newState) {
      is ServerSocketPortState.Assigned -> {
        counterpartPortValueProperty.set(newState.port.toString())
        PortForwardingStatus.Success
      }

      is ServerSocketPortState.FailedToAssign -> PortForwardingStatus.Error(newState.reason)
      is ServerSocketPortState.NotAssigned -> PortForwardingStatus.Pending
    }

    // Setting the status fires the listener in createLocalPortWithUrl, which resets the row and
    // redraws the local-port cell.
    statusProperty.status.set(status)
  }

  private fun updateTargetPortValueProperty(
    portConfiguration: ForwardedPort,
  ) {
    // A targetPortNumber of 3000 becomes the text "3000".
    targetPortValueProperty.set("${portConfiguration.targetPortNumber}")
  }

  private fun updateNameProperty(portConfiguration: ForwardedPort) {
    // A missing presentation name shows as an empty text box instead of null.
    val name = portConfiguration.presentation.name ?: ""
    nameProperty.set(name)
    // The listener writes each later value of nameProperty back into this port's presentation for
    // the row's lifetime.
    nameProperty.advise(lifetime) {
      portConfiguration.presentation.setName(it)
    }
  }

  private fun updateDescriptionProperty(portConfiguration: ForwardedPort) {
    // A missing description is shown as empty, in the same way as the name.
    val description = portConfiguration.presentation.description ?: ""
    descriptionProperty.set(description)

    descriptionProperty.advise(lifetime) {
      portConfiguration.presentation.setDescription(it)
    }
  }

  /**
   * Add listener for port number property change. The changed value is copied to [portToUpdateProperty]
   * when it is a valid port number, otherwise an empty string is set.
   */
  protected fun advisePortValueUpdate(lifetime: Lifetime, sourcePortProperty: IProperty<String>, portToUpdateProperty: IProperty<String>) {
    // Mirrors the source into the target only when the source is an integer in validPortsRange.
    // For example "8080" is copied as is, while "abc" or an out-of-range number clears the target
    // to "".
    sourcePortProperty.advise(lifetime) {
      val portNumber = it.toIntOrNull()
      portToUpdateProperty.set(if (portNumber != null && isPortNumberValid(portNumber)) it else "")
    }
  }

  /**
   * Returns port number if it can be parsed and is in the valid ports range, otherwise null.
   */
  protected fun getValidPortNumberOrNull(portString: String): Int? {
    // Returns null when the text is not an integer or lies outside validPortsRange. The debug
    // lambdas build their messages only when debug logging is enabled. toIntOrNull does not trim,
    // so " 80" counts as unparseable.
    val port = portString.toIntOrNull()
    logger.debug { decodeString(1293747465, -1293774426, 1293759133) + port }

    if (port == null) {
      logger.debug { decodeString(1293747470, -1293750995, 1293759133) + portString }
      return null
    }

    val inRange = isPortNumberValid(port)
    logger.debug { decodeString(1293747471, -1293755461, 1293759133) + portString + decodeString(1293747468, 1293765835, 1293759133) + inRange }

    if (!inRange) {
      return null
    }

    logger.debug { decodeString(1293747469, -1293753290, 1293759133) + port }

    return port
  }

  /**
   * Per-client reversed ports get a link that opens the local port through the client. All other
   * ports get a link whose URL is built from the remote port.
   */
  private fun createLocalUrlLink(lifetime: Lifetime, portConfiguration: ForwardedPort, localPortValue: String, remotePortValue: String): BeLink {
    return when {
      portConfiguration.configuration.isPerClientReversedForwardedPort ->
        createReversePortLocalUrlLink(lifetime, localPortValue)

      else -> createDirectPortLocalUrlLink(lifetime, localPortValue, remotePortValue)
    }
  }

  private fun createDirectPortLocalUrlLink(lifetime: Lifetime, localPortValue: String, remotePortValue: String): BeLink {
    // The link shows the local port value, but its URL is a fixed decoded prefix followed by the
    // remote port value.
    return link(localPortValue, lifetime, url = decodeString(-1949106728, 1949111208, -1949119913) + remotePortValue)
  }

  private fun createReversePortLocalUrlLink(lifetime: Lifetime, localPortValue: String): BeLink {
    // No URL is set here: a click fires openUrlInBrowser on the controller session's
    // portForwardingModel with a decoded prefix plus the local port value. The session is looked
    // up at click time.
    return link(localPortValue, lifetime,
                onClick = {
                  getControllerSession(application).protocol.portForwardingModel.openUrlInBrowser
                    .fire(decodeString(-593749476, 593752855, -593744488) + localPortValue)
                })
  }

  /**
   * The validator getter returns a new lambda each time, so a subclass override of
   * remotePortTextBoxValidator takes effect here. Every validation result of this box updates
   * myHasError.
   */
  private fun createRemotePortTextBox(lifetime: Lifetime, portProperty: IProperty<String>): BeTextBox {
    val validator = remotePortTextBoxValidator
    return portProperty.textBox(lifetime).withValidationRule(lifetime, validator).also { textBox ->
      textBox.validationResult.advise(lifetime) {
        myHasError.set(it.state != ValidationStates.validationPassed)
      }
    }
  }

  /**
   * Creates the grid holding the local port element and keeps it in sync with the port status.
   */
  protected fun createLocalPortWithUrl(
    lifetime: Lifetime,
    remotePortValueTextBox: BeTextBox,
    nameTextBox: BeTextBox
  ): BeGrid {
    // Starts empty. The listeners below replace its single element with setElement each time the
    // row's state changes.
    val grid = horizontalGrid { }

    // For status changes: reset behaviour and set proper ui.
    statusProperty.status.advise(lifetime) { status ->
      reset()
      // The row is reset from its current port before the local-port cell, the icon and the
      // tooltip are redrawn for the new status.
      updatePortStatus(status, remotePortValueTextBox, grid)
    }

    // Exposed ports show their url, other ports follow the current status.
    forwardedPortProperty.advise(lifetime) { portConfiguration ->
      if ((portConfiguration?.configuration)?.isExposedPort == true) {
        // Exposed ports show their exposed URL instead of a status-dependent cell.
        updateRowAsExposed(portConfiguration.configuration as PortConfiguration.UrlExposure, remotePortValueTextBox, grid)
      }
      else {
        // Non-exposed ports, and a null port, are redrawn with the status that is current when the
        // port changes.
        updatePortStatus(statusProperty.status.value, remotePortValueTextBox, grid)
      }
    }

    // Runs each time isReadOnlyProperty becomes true and disables the remote box, the grid and the
    // name box.
    isReadOnlyProperty.whenTrue(lifetime) {
      updateRowAsReadonly(remotePortValueTextBox, grid, nameTextBox)
    }

    return grid
  }

  /**
   * Checks that the string is a port number within the valid ports range.
   */
  protected fun validatePortString(portString: String): ValidationCheckResult {
    // Generic check shared by both validators. Text that is not an integer gets one error message.
    // An integer outside validPortsRange gets a message formatted with the port and the range's
    // string form. Anything else passes.
    val port = portString.toIntOrNull()
    if (port == null) {
      return ValidationCheckResult(errorMessage = SplitBackendBundle.message(decodeString(270601032, 270609104, 270613699)),
                                   states = ValidationStates.validationError)
    }

    val inRange = isPortNumberValid(port)
    if (!inRange) {
      return ValidationCheckResult(errorMessage = PlatformSplitBundle.message(decodeString(270601033, 270604127, 270613699),
                                                                              port,
                                                                              PortForwardingConfiguration.validPortsRange.toString()),
                                   states = ValidationStates.validationError)
    }

    return ValidationCheckResult(states = ValidationStates.validationPassed)
  }

  /**
   * A blank local port, including whitespace only, always passes. Other text must first pass
   * validatePortString and is then rejected if that frontend port is already forwarded.
   */
  open val localPortTextBoxValidator: ((String) -> ValidationCheckResult)
    get() = { portString ->
      if (portString.isBlank()) {
        ValidationCheckResult(states = ValidationStates.validationPassed)
      }
      else {
        validatePortString(portString).let { result ->
          if (result.states != ValidationStates.validationPassed) {
            // If there is a generic validation error, do not modify it.
            result
          }
          else {
            val port = portString.toIntOrNull()
            when {
              port == null -> ValidationCheckResult(errorMessage = SplitBackendBundle.message(decodeString(-181330173, -181308106, -181327683)),
                                                    states = ValidationStates.validationError)
              // Asks the controller session's port manager whether any frontend-forwarded port
              // already uses this number.
              isFrontendPortAlreadyForwarded(port) -> {
                ValidationCheckResult(errorMessage = SplitBackendBundle.message(decodeString(-181330176, -181323578, -181327683)),
                                      states = ValidationStates.validationError)
              }
              else -> ValidationCheckResult(states = ValidationStates.validationPassed)
            }
          }
        }
      }
    }

  /**
   * Unlike the local validator, blank text fails here, because validatePortString rejects "".
   */
  open val remotePortTextBoxValidator: ((String) -> ValidationCheckResult)
    get() = { portString ->
      validatePortString(portString).let { result ->
        if (result.states != ValidationStates.validationPassed) {
          // If there is a generic validation error, do not modify it.
          result
        }
        else {
          when {
            // toInt cannot throw here, because validatePortString only passes text that
            // toIntOrNull parsed.
            isBackendPortAlreadyForwarded(portString.toInt()) -> {
              ValidationCheckResult(errorMessage = SplitBackendBundle.message(decodeString(-2077968867, -2077967235, -2077982303)),
                                    states = ValidationStates.validationError)
            }
            else -> ValidationCheckResult(states = ValidationStates.validationPassed)
          }
        }
      }
    }

  /**
   * Filters the controller session's current per-client ports by backend port. The lookup runs on
   * every validation, so it reflects ports added since the box was created.
   */
  private fun isBackendPortAlreadyForwarded(port: Int): Boolean {
    return with(ForwardedPortsFilter) {
      PerClientPortForwardingManager.getInstance(getControllerSession(application)).ports.filterBackendForwardedPorts(port).isNotEmpty()
    }
  }

  /**
   * Same lookup as isBackendPortAlreadyForwarded, filtered by frontend port.
   */
  private fun isFrontendPortAlreadyForwarded(port: Int): Boolean {
    return with(ForwardedPortsFilter) {
      PerClientPortForwardingManager.getInstance(getControllerSession(application)).ports.filterFrontendForwardedPorts(port).isNotEmpty()
    }
  }

  /**
   * Starts from the error icon and tooltip, and each branch sets its own. Every branch ends by
   * publishing the tooltip and the icon.
   */
  private fun updatePortStatus(status: PortForwardingStatus, remotePortValueTextBox: BeTextBox, localPortWithUrlGrid: BeGrid) {
    var actuallyUsedIcon = errorIcon
    var actuallyUsedTooltip = errorTooltipMessage
    val portConfiguration = forwardedPortProperty.value
    val localPortValue = localPortValueProperty.value
    val remotePortValue = remotePortValueProperty.value
    when (status) {
      is PortForwardingStatus.Success -> {
        // Once forwarding has succeeded, the remote port can no longer be edited in this row.
        remotePortValueTextBox.enabled.set(false)
        if (portConfiguration != null) {
          localPortWithUrlGrid.setElement(createLocalUrlLink(lifetime, portConfiguration, localPortValue, remotePortValue))
          // Icon and tooltip from the port's presentation take precedence over the default
          // forwarded icon and message.
          actuallyUsedIcon = portConfiguration.presentation.icon ?: forwardedIcon
          actuallyUsedTooltip = portConfiguration.presentation.tooltip ?: forwardedStateTooltipMessage
        }
        tooltipProperty.set(actuallyUsedTooltip)
        statusProperty.icon.set(actuallyUsedIcon)
      }
      is PortForwardingStatus.Pending -> {
        // Pending takes its icon from the status. The message may depend on the port
        // configuration, which can be null here.
        actuallyUsedIcon = status.defaultIcon
        actuallyUsedTooltip = status.getMessage(portConfiguration)

        val validator = localPortTextBoxValidator
        // Each Pending redraw creates a new local text box bound to localPortValueProperty. Its
        // validation result also drives myHasError.
        val localPortTextBox = localPortValueProperty.textBox(lifetime).withValidationRule(lifetime, validator)
        localPortTextBox.validationResult.advise(lifetime) {
          myHasError.set(it.state != ValidationStates.validationPassed)
        }
        localPortWithUrlGrid.setElement(localPortTextBox)
        tooltipProperty.set(actuallyUsedTooltip)
        statusProperty.icon.set(actuallyUsedIcon)
      }
      is PortForwardingStatus.Error -> {
        actuallyUsedIcon = errorIcon
        actuallyUsedTooltip = errorTooltipMessage
        // The error cell shows the same generic message as the tooltip. The reason carried by the
        // Error status is not used in this method.
        localPortWithUrlGrid.setElement(label(errorTooltipMessage))
        tooltipProperty.set(actuallyUsedTooltip)
        statusProperty.icon.set(actuallyUsedIcon)
      }
    }
  }

  private fun updateRowAsReadonly(
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
    nameTextBox: BeTextBox
  ) {
    // Read-only rows always get the read-only tooltip. Without a port the grid keeps its current
    // element but is still disabled.
    tooltipProperty.set(readOnlyTooltipText)

    val portConfiguration = forwardedPortProperty.value
    if (portConfiguration != null) {
      localPortWithUrlGrid.setElement(
        createLocalUrlLink(lifetime, portConfiguration, localPortValueProperty.value, remotePortValueProperty.value)
      )
    }
    remotePortValueTextBox.enabled.set(false)
    localPortWithUrlGrid.enabled.set(false)
    nameTextBox.enabled.set(false)
  }

  /**
   * Exposed ports are shown as a link to their exposed url and cannot be edited.
   */
  private fun updateRowAsExposed(
    portConfiguration: PortConfiguration.UrlExposure,
    remotePortValueTextBox: BeTextBox,
    localPortUrlGrid: BeGrid
  ) {
    // The exposed URL becomes both the visible text and the target of the link, and both port
    // cells are disabled.
    localPortValueProperty.set(portConfiguration.exposedUrl)
    localPortUrlGrid.setElement(link(localPortValueProperty.value, lifetime, url = portConfiguration.exposedUrl))
    remotePortValueTextBox.enabled.set(false)
    localPortUrlGrid.enabled.set(false)
  }

  companion object {
    /**
     * Both packed tables are built when the companion is initialised. The decoded arrays are
     * caches of the same size (40 and 3), and each slot is filled on its first use.
     */
    private val encryptedStrings: Array<String?> = unpackStringTable()
    private val decodedStrings = arrayOfNulls<String>(40)
    private val companionEncryptedStrings: Array<String?> = unpackCompanionStringTable()
    private val companionDecodedStrings = arrayOfNulls<String>(3)

    private val logger: Logger = Logger.getInstance(Companion::class.java)

    private val errorIcon: Icon = AllIcons.General.BalloonError
    private val forwardedIcon: Icon = AllIcons.General.InspectionsOK

    /**
     * These three getters resolve the bundle message on every access. Only the key is decoded once
     * and then cached.
     */
    private val errorTooltipMessage: String
      get() = SplitBackendBundle.message(decodeCompanionString(-147968080, -147967021, -147961856))

    private val forwardedStateTooltipMessage: String
      get() = SplitBackendBundle.message(decodeCompanionString(358176671, -358158655, 358166574))

    private val readOnlyTooltipText: String
      get() = SplitBackendBundle.message(decodeCompanionString(702993827, 702982579, 702984721))

    /**
     * Range membership in Kotlin is inclusive at both ends of validPortsRange.
     */
    private fun isPortNumberValid(port: Int): Boolean {
      return port in PortForwardingConfiguration.validPortsRange
    }

    /**
     * Unpacks the obfuscated string table of the class.
     */
    private fun unpackStringTable(): Array<String?> {
      // Reads packed text as chunks. The first chunk is 8 characters long, and every later chunk's
      // length is the code of the character right after the previous chunk. Each character is
      // XORed with xorKey XOR a mask that repeats every 7 positions. After the first packed part,
      // a second part is read once with key 74 and a first chunk length of 12. The chunks fill the
      // slots in order.
      val strings = arrayOfNulls<String>(40)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 8
      var position = -1
      var xorKey = 112
      var lastPart = false
      while (true) {
        // position starts at -1, so the first chunk begins at 0. Later, this increment skips the
        // length character.
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 118
            1 -> 121
            2 -> 123
            3 -> 90
            4 -> 64
            5 -> 39
            else -> 53
          }
          chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Interning makes equal decoded strings share one instance.
        strings[count++] = String(chars).intern()
        position += chunkLength
        // For example, a first chunk of 8 characters ends at position 8. The character at 8 gives
        // the next length, and that chunk starts at 9.
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        // The second part is read only once. After it, the loop ends.
        if (lastPart) {
          break
        }
        packed = ""
        packedLength = packed.length
        chunkLength = 12
        position = -1
        xorKey = 74
        lastPart = true
      }
      return strings
    }

    /**
     * Unpacks the obfuscated string table of the companion.
     */
    private fun unpackCompanionStringTable(): Array<String?> {
      // Same chunk scheme as unpackStringTable, but with a single part, a first chunk of 59
      // characters and key 32.
      val strings = arrayOfNulls<String>(3)
      var count = 0
      val packed = ""
      val packedLength = packed.length
      var chunkLength = 59
      var position = -1
      val xorKey = 32
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 14
            1 -> 126
            2 -> 88
            3 -> 32
            4 -> 104
            5 -> 63
            else -> 19
          }
          chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        break
      }
      return strings
    }

    /**
     * Decodes an obfuscated string constant of the class.
     */
    private fun decodeString(indexSeed: Int, keySeed: Int, salt: Int): String {
      // The slot index is indexSeed XOR salt XOR 0x379f, masked to 16 bits. It has to fall inside
      // the 40 slots. A decoded slot is returned from the cache without decoding again.
      val index = (indexSeed xor salt xor 0x379f) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = stringKeyShift(chars[0].code and 0xff)
        // The low byte of keySeed XOR salt starts the key for even positions, and the second byte
        // starts the key for odd positions. Each is reduced by the shift looked up from the first
        // character's low byte and wrapped into 0..255. For example, 10 - 30 = -20 becomes 236.
        val key = keySeed xor salt
        var evenKey = (key and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((key and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 (0x01 becomes 0x20) and mixes in the decoded
            // character, so each position depends on all earlier ones of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * Decodes an obfuscated string constant of the companion.
     */
    private fun decodeCompanionString(indexSeed: Int, keySeed: Int, salt: Int): String {
      // Same algorithm as decodeString, with 0x67b0 in the index formula. The index has to fall
      // inside the companion's 3 slots.
      val index = (indexSeed xor salt xor 0x67b0) and 0xffff
      if (companionDecodedStrings[index] == null) {
        val chars = companionEncryptedStrings[index]!!.toCharArray()
        val shift = companionStringKeyShift(chars[0].code and 0xff)
        val key = keySeed xor salt
        var evenKey = (key and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((key and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        companionDecodedStrings[index] = String(chars).intern()
      }
      return companionDecodedStrings[index]!!
    }

    /**
     * A fixed lookup for inputs 0..254. Callers pass a value masked to 0..255, so the else branch
     * only handles 255.
     */
    private fun stringKeyShift(value: Int): Int = when (value) {
      0 -> 114; 1 -> 185; 2 -> 230; 3 -> 133; 4 -> 168; 5 -> 89; 6 -> 120; 7 -> 67
      8 -> 105; 9 -> 85; 10 -> 197; 11 -> 228; 12 -> 80; 13 -> 149; 14 -> 92; 15 -> 130
      16 -> 156; 17 -> 76; 18 -> 103; 19 -> 208; 20 -> 16; 21 -> 34; 22 -> 201; 23 -> 90
      24 -> 112; 25 -> 95; 26 -> 65; 27 -> 40; 28 -> 27; 29 -> 240; 30 -> 234; 31 -> 179
      32 -> 183; 33 -> 125; 34 -> 111; 35 -> 175; 36 -> 48; 37 -> 140; 38 -> 224; 39 -> 35
      40 -> 107; 41 -> 124; 42 -> 151; 43 -> 215; 44 -> 155; 45 -> 212; 46 -> 154; 47 -> 21
      48 -> 54; 49 -> 192; 50 -> 162; 51 -> 157; 52 -> 37; 53 -> 110; 54 -> 123; 55 -> 15
      56 -> 128; 57 -> 25; 58 -> 101; 59 -> 44; 60 -> 109; 61 -> 28; 62 -> 57; 63 -> 255
      64 -> 220; 65 -> 49; 66 -> 252; 67 -> 153; 68 -> 69; 69 -> 169; 70 -> 137; 71 -> 150
      72 -> 171; 73 -> 98; 74 -> 46; 75 -> 93; 76 -> 199; 77 -> 205; 78 -> 250; 79 -> 64
      80 -> 50; 81 -> 17; 82 -> 239; 83 -> 196; 84 -> 231; 85 -> 249; 86 -> 152; 87 -> 207
      88 -> 193; 89 -> 121; 90 -> 24; 91 -> 41; 92 -> 75; 93 -> 142; 94 -> 8; 95 -> 55
      96 -> 42; 97 -> 38; 98 -> 187; 99 -> 218; 100 -> 63; 101 -> 145; 102 -> 32; 103 -> 245
      104 -> 210; 105 -> 116; 106 -> 45; 107 -> 81; 108 -> 163; 109 -> 227; 110 -> 194; 111 -> 108
      112 -> 96; 113 -> 6; 114 -> 83; 115 -> 22; 116 -> 198; 117 -> 39; 118 -> 223; 119 -> 141
      120 -> 47; 121 -> 135; 122 -> 184; 123 -> 60; 124 -> 232; 125 -> 87; 126 -> 132; 127 -> 129
      128 -> 118; 129 -> 254; 130 -> 71; 131 -> 177; 132 -> 241; 133 -> 51; 134 -> 211; 135 -> 99
      136 -> 160; 137 -> 13; 138 -> 138; 139 -> 213; 140 -> 88; 141 -> 3; 142 -> 97; 143 -> 246
      144 -> 164; 145 -> 20; 146 -> 173; 147 -> 243; 148 -> 73; 149 -> 106; 150 -> 77; 151 -> 166
      152 -> 225; 153 -> 174; 154 -> 127; 155 -> 178; 156 -> 148; 157 -> 26; 158 -> 217; 159 -> 226
      160 -> 117; 161 -> 115; 162 -> 113; 163 -> 61; 164 -> 251; 165 -> 176; 166 -> 186; 167 -> 72
      168 -> 238; 169 -> 233; 170 -> 158; 171 -> 122; 172 -> 33; 173 -> 172; 174 -> 82; 175 -> 182
      176 -> 36; 177 -> 43; 178 -> 242; 179 -> 53; 180 -> 229; 181 -> 23; 182 -> 235; 183 -> 203
      184 -> 79; 185 -> 11; 186 -> 244; 187 -> 219; 188 -> 91; 189 -> 4; 190 -> 59; 191 -> 167
      192 -> 58; 193 -> 139; 194 -> 170; 195 -> 56; 196 -> 159; 197 -> 78; 198 -> 214; 199 -> 204
      200 -> 102; 201 -> 52; 202 -> 202; 203 -> 104; 204 -> 221; 205 -> 143; 206 -> 190; 207 -> 131
      208 -> 188; 209 -> 165; 210 -> 18; 211 -> 209; 212 -> 248; 213 -> 181; 214 -> 7; 215 -> 189
      216 -> 100; 217 -> 2; 218 -> 161; 219 -> 0; 220 -> 247; 221 -> 191; 222 -> 206; 223 -> 19
      224 -> 9; 225 -> 66; 226 -> 86; 227 -> 144; 228 -> 14; 229 -> 68; 230 -> 31; 231 -> 5
      232 -> 146; 233 -> 180; 234 -> 195; 235 -> 10; 236 -> 236; 237 -> 84; 238 -> 134; 239 -> 29
      240 -> 126; 241 -> 237; 242 -> 1; 243 -> 12; 244 -> 147; 245 -> 216; 246 -> 200; 247 -> 222
      248 -> 74; 249 -> 94; 250 -> 62; 251 -> 119; 252 -> 136; 253 -> 30; 254 -> 70
      else -> 253
    }

    /**
     * A separate fixed lookup used only by decodeCompanionString. Again, the else branch only
     * handles 255.
     */
    private fun companionStringKeyShift(value: Int): Int = when (value) {
      0 -> 173; 1 -> 184; 2 -> 89; 3 -> 65; 4 -> 36; 5 -> 217; 6 -> 59; 7 -> 140
      8 -> 220; 9 -> 11; 10 -> 70; 11 -> 137; 12 -> 162; 13 -> 147; 14 -> 209; 15 -> 72
      16 -> 136; 17 -> 180; 18 -> 157; 19 -> 68; 20 -> 205; 21 -> 47; 22 -> 151; 23 -> 67
      24 -> 234; 25 -> 41; 26 -> 148; 27 -> 34; 28 -> 161; 29 -> 97; 30 -> 230; 31 -> 9
      32 -> 186; 33 -> 96; 34 -> 222; 35 -> 210; 36 -> 52; 37 -> 163; 38 -> 233; 39 -> 82
      40 -> 29; 41 -> 141; 42 -> 130; 43 -> 249; 44 -> 238; 45 -> 38; 46 -> 185; 47 -> 78
      48 -> 8; 49 -> 81; 50 -> 168; 51 -> 111; 52 -> 49; 53 -> 43; 54 -> 13; 55 -> 192
      56 -> 215; 57 -> 113; 58 -> 31; 59 -> 156; 60 -> 253; 61 -> 50; 62 -> 134; 63 -> 62
      64 -> 71; 65 -> 150; 66 -> 69; 67 -> 200; 68 -> 183; 69 -> 84; 70 -> 169; 71 -> 90
      72 -> 28; 73 -> 182; 74 -> 24; 75 -> 154; 76 -> 228; 77 -> 17; 78 -> 239; 79 -> 221
      80 -> 135; 81 -> 110; 82 -> 55; 83 -> 174; 84 -> 42; 85 -> 75; 86 -> 214; 87 -> 195
      88 -> 124; 89 -> 203; 90 -> 204; 91 -> 32; 92 -> 149; 93 -> 58; 94 -> 56; 95 -> 232
      96 -> 225; 97 -> 240; 98 -> 64; 99 -> 107; 100 -> 187; 101 -> 167; 102 -> 248; 103 -> 83
      104 -> 88; 105 -> 219; 106 -> 0; 107 -> 94; 108 -> 2; 109 -> 77; 110 -> 202; 111 -> 241
      112 -> 176; 113 -> 120; 114 -> 133; 115 -> 211; 116 -> 152; 117 -> 213; 118 -> 37; 119 -> 224
      120 -> 99; 121 -> 226; 122 -> 92; 123 -> 254; 124 -> 246; 125 -> 250; 126 -> 190; 127 -> 115
      128 -> 116; 129 -> 51; 130 -> 159; 131 -> 160; 132 -> 216; 133 -> 165; 134 -> 21; 135 -> 166
      136 -> 79; 137 -> 242; 138 -> 76; 139 -> 60; 140 -> 106; 141 -> 227; 142 -> 223; 143 -> 7
      144 -> 189; 145 -> 177; 146 -> 95; 147 -> 14; 148 -> 146; 149 -> 109; 150 -> 247; 151 -> 193
      152 -> 164; 153 -> 16; 154 -> 155; 155 -> 179; 156 -> 25; 157 -> 142; 158 -> 85; 159 -> 235
      160 -> 98; 161 -> 66; 162 -> 15; 163 -> 39; 164 -> 194; 165 -> 91; 166 -> 93; 167 -> 114
      168 -> 138; 169 -> 46; 170 -> 208; 171 -> 244; 172 -> 237; 173 -> 212; 174 -> 131; 175 -> 101
      176 -> 3; 177 -> 139; 178 -> 128; 179 -> 122; 180 -> 73; 181 -> 33; 182 -> 104; 183 -> 231
      184 -> 4; 185 -> 19; 186 -> 243; 187 -> 121; 188 -> 245; 189 -> 27; 190 -> 252; 191 -> 170
      192 -> 188; 193 -> 26; 194 -> 61; 195 -> 129; 196 -> 144; 197 -> 206; 198 -> 105; 199 -> 126
      200 -> 1; 201 -> 74; 202 -> 53; 203 -> 153; 204 -> 86; 205 -> 40; 206 -> 172; 207 -> 5
      208 -> 12; 209 -> 218; 210 -> 207; 211 -> 158; 212 -> 20; 213 -> 6; 214 -> 123; 215 -> 117
      216 -> 145; 217 -> 191; 218 -> 175; 219 -> 87; 220 -> 30; 221 -> 236; 222 -> 54; 223 -> 229
      224 -> 255; 225 -> 112; 226 -> 198; 227 -> 10; 228 -> 127; 229 -> 143; 230 -> 181; 231 -> 45
      232 -> 196; 233 -> 100; 234 -> 197; 235 -> 125; 236 -> 102; 237 -> 118; 238 -> 108; 239 -> 251
      240 -> 178; 241 -> 171; 242 -> 44; 243 -> 22; 244 -> 199; 245 -> 119; 246 -> 23; 247 -> 103
      248 -> 18; 249 -> 63; 250 -> 57; 251 -> 35; 252 -> 80; 253 -> 132; 254 -> 201
      else -> 48
    }
  }
}
