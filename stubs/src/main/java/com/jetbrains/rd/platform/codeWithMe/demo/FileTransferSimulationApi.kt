// Stand-in for the rd platform's file-transfer simulation: it records each transfer that is started.
package com.jetbrains.rd.platform.codeWithMe.demo

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.util.concurrent.CopyOnWriteArrayList

@Service
class FileTransferSimulationApi {
  class Transfer(val front2Back: Boolean, val fileName: String, val fileSize: Long)

  val transfers: MutableList<Transfer> = CopyOnWriteArrayList()

  fun launchTransfer(front2Back: Boolean, fileName: String, fileSize: Long) {
    transfers.add(Transfer(front2Back, fileName, fileSize))
  }

  companion object {
    fun getInstance(): FileTransferSimulationApi = service()
  }
}
