// Stand-in for the host's save-and-refresh handler: listeners on its topic hear before the host refreshes or saves.
package com.intellij.ide

import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic

abstract class SaveAndSyncHandler {
  class SaveTask(val project: Project? = null, val forceSavingAllSettings: Boolean = false)
}

interface SaveAndSyncHandlerListener {
  fun beforeRefresh() {}

  fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {}

  companion object {
    @JvmField
    val TOPIC: Topic<SaveAndSyncHandlerListener> = Topic("SaveAndSyncHandlerListener", SaveAndSyncHandlerListener::class.java)
  }
}
