/*
 * Holds the reactive state of a port forwarding tab: flags for saving, remote mode, unsaved
 * changes and input errors, the selected port, and one list per port kind. Adding or removing a
 * port picks the reverse, exposed or direct list by the port's concrete type. Every change to one
 * of those three lists rebuilds allForwardedPorts as their concatenation, in the same order that
 * removal by flat index walks.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedDirectPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedExposedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedReversePortUiData

data class PortForwardingTabState(
  var isSaving: Boolean = false,
  val hasPorts: Property<Boolean> = Property(false),
  val selectedPort: Property<ForwardedPortUiData?> = Property(null),
  val reverseForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val directForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val exposedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val allForwardedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val isRemote: Property<Boolean> = Property(false),
  val hasUnsavedChanges: OptProperty<Boolean> = OptProperty(false),
  var hasNoInputErrors: Property<Boolean> = Property(true),
) {
  private val allListsForForwardedPorts =
    listOf(reverseForwardPorts, directForwardPorts, exposedPorts)

  init {
    // Each add or remove on any of the three lists triggers a full rebuild, so adding n ports in a
    // batch rebuilds n times; the eternal lifetime keeps these subscriptions for as long as the
    // object lives.
    allListsForForwardedPorts.forEach { it.advise(Lifetime.eternal) { updateAllForwardedPortsList() } }
  }

  fun getAllListsForForwardedPorts(): List<ViewableList<ForwardedPortUiData>> {
    return allListsForForwardedPorts
  }

  fun removeForwardedPortAt(index: Int): ForwardedPortUiData? {
    var restIndex = index
    for (list in allListsForForwardedPorts) {
      val size = list.size
      // With list sizes 2, 3 and 1, index 4 skips the first list (restIndex becomes 2) and removes
      // element 2 of the direct list; an index at or past the total of 6 returns null.
      if (restIndex < size) {
        return list.removeAt(restIndex)
      }
      restIndex -= size
    }
    return null
  }

  fun addForwardedPort(portData: ForwardedPortUiData) {
    findTargetForwardedPortsList(portData).add(portData)
  }

  fun addForwardedPorts(portsData: List<ForwardedPortUiData>) {
    portsData.forEach { addForwardedPort(it) }
  }

  fun removeForwardedPort(portData: ForwardedPortUiData) {
    findTargetForwardedPortsList(portData)
      .remove(portData)
  }

  /**
   * Any other subtype makes error throw an IllegalStateException, so both adding and removing fail
   * for it.
   */
  private fun findTargetForwardedPortsList(portUiData: ForwardedPortUiData): ViewableList<ForwardedPortUiData> = when (portUiData) {
    is ForwardedReversePortUiData -> reverseForwardPorts
    is ForwardedExposedPortUiData -> exposedPorts
    is ForwardedDirectPortUiData -> directForwardPorts
    else -> error("Unsupported forwarded port ui data type ${portUiData.javaClass.simpleName}")
  }

  /**
   * The order of appends here must match allListsForForwardedPorts, so that flat indexes in
   * allForwardedPorts line up with removeForwardedPortAt.
   */
  private fun updateAllForwardedPortsList() {
    allForwardedPorts.clear()
    allForwardedPorts.addAll(reverseForwardPorts)
    allForwardedPorts.addAll(directForwardPorts)
    allForwardedPorts.addAll(exposedPorts)
  }
}
