package com.intellij.platform.split.connection.widget

import java.util.concurrent.atomic.AtomicLong

/** Byte counters of one wire. */
class WireStats(val name: String) {
  val sentBytes: AtomicLong = AtomicLong()
  val receivedBytes: AtomicLong = AtomicLong()
}
