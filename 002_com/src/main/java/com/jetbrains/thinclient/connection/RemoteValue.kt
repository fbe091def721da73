package com.jetbrains.thinclient.connection

import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID

/**
 * The solutions of the local IDE processes, by process id, as the remote side sees them.
 */
class RemoteValue(private val remote: IMutableViewableMap<Int, Solution>, private val scope: CoroutineScope) {
  private val lock = Mutex()

  /** The id of the update that sent the latest solution. */
  @Volatile
  var lastUpdateId: UUID? = null
    private set

  /** Sends each of [solutions] to the remote side as part of the update [uuid]. */
  fun update(solutions: Map<Int, Solution>, uuid: UUID?): List<Job> =
    solutions.entries.map { entry -> scope.launch { SolutionUpdateLambda(this@RemoteValue, entry, uuid).run() } }

  suspend fun updateSolution(pid: Int, solution: Solution, uuid: UUID) {
    lock.withLock {
      remote[pid] = solution
      lastUpdateId = uuid
    }
  }
}
