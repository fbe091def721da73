package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.util.messages.Topic

/** Hears when the connection widget's settings are switched on or off. */
interface ConnectionConfigurationWidgetInternalListener {
  fun onStateChanged(state: Boolean)

  companion object {
    val TOPIC: Topic<ConnectionConfigurationWidgetInternalListener> =
      Topic("connection configuration widget state", ConnectionConfigurationWidgetInternalListener::class.java)
  }
}
