package com.jetbrains.rdserver

/** The host user's settings in collaboration sessions. */
object BackendUserSettings {
  /** The name the other users see for the host: the system user's unless set. */
  @Volatile
  var hostUserName: String = System.getProperty("user.name")
}
