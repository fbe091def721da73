// Stand-in for the generated protocol model of the client's control of an unattended host: licence and plug-in checks, the licensing facade, the host's name.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

class UnattendedHostControlModel {
  /** Asks the host whether its licence allows this client. */
  val checkLicense: RdCall<Unit, Boolean> = RdCall()

  /** Asks the host whether a plug-in (by id) is enabled on it. */
  val checkPlugin: RdCall<String, Boolean> = RdCall()

  /** The client's licensing facade, as JSON, for the host. */
  val licensingFacadeJson: Property<String?> = Property(null)

  val hostName: Property<String?> = Property(null)
}

val IProtocol.codeWithMeUnattendedHostControlModel: UnattendedHostControlModel
  get() = getOrCreateExtension(UnattendedHostControlModel::class) { UnattendedHostControlModel() }
