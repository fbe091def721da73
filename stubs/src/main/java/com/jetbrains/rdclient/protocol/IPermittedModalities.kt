// Stand-in for the rd client's permission to pump the protocol while a modal dialog is shown; the stand-in has no modal dialogs.
package com.jetbrains.rdclient.protocol

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.util.concurrent.CopyOnWriteArraySet

@Service
class IPermittedModalities {
  val permitted: MutableSet<ModalityState> = CopyOnWriteArraySet()

  fun allowPumpProtocolUnderCurrentModality() {
    permitted.add(ModalityState.current())
  }

  companion object {
    fun getInstance(): IPermittedModalities = service()
  }
}
