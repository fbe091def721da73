// Stand-in for the rd framework's lifetimes: a scope that ends once and then runs what was added to it, last added first.
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.concurrent.CancellationException

enum class LifetimeStatus { Alive, Terminated }

open class Lifetime internal constructor() {
  private val actions = ArrayList<() -> Unit>()
  private var scope: CoroutineScope? = null

  @Volatile
  var status: LifetimeStatus = LifetimeStatus.Alive
    private set

  /** Adds [action] to run when this lifetime ends; returns false (and runs nothing) when it has already ended. */
  fun onTerminationIfAlive(action: () -> Unit): Boolean {
    synchronized(actions) {
      if (status != LifetimeStatus.Alive) return false
      actions.add(action)
      return true
    }
  }

  /** Adds [action] to run when this lifetime ends; runs it at once when it has already ended. */
  fun onTermination(action: () -> Unit) {
    if (!onTerminationIfAlive(action)) action()
  }

  fun createNested(): LifetimeDefinition = LifetimeDefinition(this)

  fun <T> executeIfAlive(action: () -> T): T? = if (status == LifetimeStatus.Alive) action() else null

  /** Runs [opening] and adds [terminationAction] while alive; returns null and runs nothing otherwise. */
  fun <T> bracketIfAlive(opening: () -> T, terminationAction: () -> Unit): T? {
    if (status != LifetimeStatus.Alive) return null
    val result = opening()
    onTermination(terminationAction)
    return result
  }

  fun <T> bracketOrThrow(opening: () -> T, terminationAction: () -> Unit): T =
    bracketIfAlive(opening, terminationAction) ?: throw CancellationException("Lifetime is terminated")

  /** A coroutine scope that is cancelled when this lifetime ends. */
  val coroutineScope: CoroutineScope
    get() = synchronized(actions) {
      scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Default).also {
        scope = it
        if (status == LifetimeStatus.Alive) actions.add { it.cancel() } else it.cancel()
      }
    }

  protected fun doTerminate() {
    val toRun = synchronized(actions) {
      if (status != LifetimeStatus.Alive) return
      status = LifetimeStatus.Terminated
      actions.reversed().also { actions.clear() }
    }
    toRun.forEach { it() }
  }

  companion object {
    /** A lifetime that never ends. */
    val eternal: Lifetime = Lifetime()
  }
}

/** A lifetime that its owner ends with [terminate]; a nested one also ends with its parent. */
class LifetimeDefinition() : Lifetime() {
  constructor(parent: Lifetime) : this() {
    if (!parent.onTerminationIfAlive(::terminate)) terminate()
  }

  val lifetime: Lifetime get() = this

  fun terminate() = doTerminate()
}

val Lifetime.isAlive: Boolean get() = status == LifetimeStatus.Alive

val Lifetime.isNotAlive: Boolean get() = !isAlive

/** A lifetime that ends when either of the two ends. */
fun Lifetime.intersect(other: Lifetime): Lifetime = LifetimeDefinition(this).also { other.onTermination(it::terminate) }

/** Runs [block] in a new lifetime that ends when the block returns. */
inline fun <T> Lifetime.Companion.using(block: (Lifetime) -> T): T {
  val definition = LifetimeDefinition()
  try {
    return block(definition)
  }
  finally {
    definition.terminate()
  }
}

/** Hands out one lifetime at a time: asking for the next ends the one before. */
class SequentialLifetimes(private val parent: Lifetime) {
  private var current: LifetimeDefinition? = null

  @Synchronized
  fun next(): LifetimeDefinition {
    current?.terminate()
    return parent.createNested().also { current = it }
  }
}
