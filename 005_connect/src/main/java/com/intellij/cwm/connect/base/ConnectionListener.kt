package com.intellij.cwm.connect.base

import com.jetbrains.codeWithMe.model.ConnectionResponse
import com.jetbrains.codeWithMe.model.UserModel

/** Told by a guest's connection what the lobby answered and who takes part. */
interface ConnectionListener {
  fun onResponse(response: ConnectionResponse)

  fun onUsersChanged(local: UserModel?, remote: UserModel?)
}
