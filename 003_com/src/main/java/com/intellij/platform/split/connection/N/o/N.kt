@file:Suppress("ClassName", "FunctionName")

package com.intellij.platform.split.connection.N.o

import com.intellij.platform.split.connection.N.N.C
import com.intellij.platform.split.connection.N.o.a.r as EntityStatistics
import java.util.concurrent.ConcurrentHashMap

/** The wire statistics of a connection: how they are gathered, and the statistics of each entity when gathered per entity. */
class N(private val mode: C) {
  private val perEntity = ConcurrentHashMap<Long, EntityStatistics>()

  /** How the statistics are gathered. */
  fun r(): C = mode

  /** The statistics of entity [id], made on first request. */
  fun N(id: Long): EntityStatistics = perEntity.computeIfAbsent(id) { EntityStatistics() }
}
