package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.ActionTimestampSetModel

/** Names a kind of action timestamp. */
class ActionTimestampKey<T : ActionTimestamp<M>, M : ActionTimestampModel>(val name: String) {
  override fun toString(): String = name
}

/**
 * What an action saw when the client showed it (a project, a selection, ...), sent back with the request to perform the action.
 * [data] is what the timestamp stands for on the host now.
 */
abstract class ActionTimestamp<M : ActionTimestampModel>(val key: ActionTimestampKey<*, M>, val model: M) {
  open val data: Any? get() = null
}

/** The timestamps an action was shown with, by key. */
class ActionTimestampSet(timestamps: Collection<ActionTimestamp<*>>) {
  private val byName: Map<String, ActionTimestamp<*>> = timestamps.associateBy { it.key.name }

  @Suppress("UNCHECKED_CAST")
  operator fun <T : ActionTimestamp<M>, M : ActionTimestampModel> get(key: ActionTimestampKey<T, M>): T? = byName[key.name] as T?

  val timestamps: Collection<ActionTimestamp<*>> get() = byName.values

  fun toModel(): ActionTimestampSetModel = ActionTimestampSetModel(byName.mapValues { it.value.model })
}

/** The outcome of checking a requested timestamp set against the actual one. */
sealed class TimestampUpgradeResult {
  /** The action may run with [set]. */
  class Upgraded(val set: ActionTimestampSet) : TimestampUpgradeResult()

  /** The action must not run: what it was shown with is gone. */
  class Rejected(val reason: String) : TimestampUpgradeResult()
}
