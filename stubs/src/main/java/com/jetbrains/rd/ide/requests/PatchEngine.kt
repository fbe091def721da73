// Stand-in for the rd IDE's patch engine: document and caret changes are gathered in sessions and sent to a client as one patch.
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.ide.model.RdPatch

/** Where changes are recorded while a patch session is open. */
class ChangeScope {
  private val changes = ArrayList<Any>()

  fun record(change: Any) {
    changes.add(change)
  }

  internal fun drain(): List<Any> = changes.toList().also { changes.clear() }
}

class PatchSession(val context: String) {
  val changeScope: ChangeScope = ChangeScope()

  fun buildPatchAndClear(): RdPatch = RdPatch(changeScope.drain())
}

class PatchEngine {
  private val sessions = ArrayDeque<PatchSession>()

  val hasActivePatch: Boolean get() = synchronized(sessions) { sessions.isNotEmpty() }

  /** The innermost open session, which changes are recorded in. */
  val currentSession: PatchSession? get() = synchronized(sessions) { sessions.lastOrNull() }

  fun softAssertThereIsNoActivePatch(message: String) {
    if (hasActivePatch) logger<PatchEngine>().error(message)
  }

  /** Opens a session that gathers changes until its token is closed; [sendOnClose] sends what was gathered then. */
  fun openAccumulatingSession(sendOnClose: Boolean, context: String): Token {
    val session = PatchSession(context)
    synchronized(sessions) { sessions.addLast(session) }
    return Token(session)
  }

  fun closeCurrentSession(reason: String) {
    synchronized(sessions) { sessions.removeLastOrNull() }
  }

  inner class Token(val session: PatchSession) : AutoCloseable {
    override fun close() {
      synchronized(sessions) { sessions.remove(session) }
    }
  }
}
