// Stand-in for the host's facts about the frontend process: whether it joined as a guest of someone else's session.
package com.intellij.platform.frontend.split

object FrontendProcessInfo {
  @Volatile
  var guest: Boolean = false

  @JvmStatic
  fun isGuest(): Boolean = guest
}
