package com.jetbrains.thinclient.connection.decline

import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.jetbrains.thinclient.PlatformFrontendSplitBundle

/** The text a client shows for a declined connection. */
class DeclineMessage(private val reason: ConnectionDeclineReason) {
  fun toText(): String = PlatformFrontendSplitBundle.message("connection.declined.${reason.name}")
}
