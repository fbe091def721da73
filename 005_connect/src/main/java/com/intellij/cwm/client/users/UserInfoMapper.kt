package com.intellij.cwm.client.users

import com.jetbrains.codeWithMe.model.UserModel

/** A user as the client shows one. */
data class UserInfo(val id: String, val name: String)

object UserInfoMapper {
  fun map(model: UserModel): UserInfo = UserInfo(model.userId, model.name)
}
