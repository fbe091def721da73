// Stand-in for the generated protocol models of collaboration users and connection answers.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property

/** A user as the lobby describes one to a connecting client. */
data class UserModel(val userId: String, val name: String)

/** The lobby's answer to a connect request. */
class ConnectionResponse

data class RdUserId(val clientIdValue: String)

/** A session's user: id, name and colour bucket. */
data class RdUserModel(val userId: RdUserId, val name: String, val colorBucket: Int)

class RdUserProperties {
  val connected: Property<Boolean> = Property(false)
}
