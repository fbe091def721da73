package com.intellij.cwm.frontend.ui

import com.intellij.cwm.client.users.UserInfo
import com.jetbrains.rd.util.reactive.Property
import kotlinx.coroutines.CoroutineScope

/** The guest's progress dialog while it connects: it shows the local user and the user it connects to. */
class CWMConnectionProgressDialog(val cs: CoroutineScope) {
  val localUser: Property<UserInfo?> = Property(null)
  val remoteUser: Property<UserInfo?> = Property(null)

  fun consumeUserInfos(local: UserInfo?, remote: UserInfo?) {
    localUser.set(local)
    remoteUser.set(remote)
  }
}
