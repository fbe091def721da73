package com.jetbrains.thinclient.connection

import com.jetbrains.rd.ide.model.Solution
import java.util.UUID

// Coroutine body that sends one solution entry, keyed by its id, to the owning RemoteValue.
internal class SolutionUpdateLambda(private val remoteValue: RemoteValue,
                                    private val entry: Map.Entry<Int, Solution>,
                                    private val uuid: UUID?) {
    suspend fun run() {
        val (pid, solution) = entry
        remoteValue.updateSolution(pid, solution, uuid!!)
    }
}
