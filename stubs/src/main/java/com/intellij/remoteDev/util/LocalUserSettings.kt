// Stand-in for the host's local user settings of remote development: the name the user shows to others.
package com.intellij.remoteDev.util

object LocalUserSettings {
  @Volatile
  var userName: String = System.getProperty("user.name").orEmpty()
    private set

  @JvmStatic
  fun setUserName(name: String) {
    userName = name
  }
}
