package com.intellij.cwm.plugin.join

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/** The link guests join a session with. */
interface JoinLinkData {
  val link: String
}

/** A project's current collaboration session: its id and join link, while there is one. */
@Service(Service.Level.PROJECT)
class BackendJoinLinkManager {
  @Volatile
  var currentSessionId: String? = null

  @Volatile
  var joinLinkData: JoinLinkData? = null

  companion object {
    fun getInstance(project: Project): BackendJoinLinkManager = project.service()
  }
}

/** Runs [action] up to [attempts] times until it succeeds, waiting a second, then [factor] times longer after each failure. */
suspend fun <T> withExponentialRetry(factor: Double, attempts: Int, action: suspend () -> T): T {
  var delayMillis = 1000.0
  repeat(attempts - 1) {
    try {
      return action()
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (_: Exception) {
      delay(delayMillis.toLong())
      delayMillis *= factor
    }
  }
  return action()
}
