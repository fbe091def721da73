package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service

/** Whether the connection widget's settings are in force; changes are published to the other widgets. */
@Service
class ConnectionConfigurationWidgetService {
  @Volatile
  var isEnabled: Boolean = false
    set(value) {
      if (field == value) return
      field = value
      ApplicationManager.getApplication().messageBus.syncPublisher(ConnectionConfigurationWidgetInternalListener.TOPIC).onStateChanged(value)
    }

  fun isAvailable(): Boolean = true
}
