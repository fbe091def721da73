package com.jetbrains.thinclient.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.GraphicsEnvironment
import java.util.Timer
import kotlin.concurrent.timer

private const val DISPLAY_CHECK_PERIOD_MS = 1000L

/** Calls [listener] whenever the screens (their number, bounds or scale) change, while [lifetime] lasts. */
fun addDisplayChangeListener(lifetime: Lifetime, listener: () -> Unit) {
  if (GraphicsEnvironment.isHeadless()) return
  var last = displays()
  val checker: Timer = timer("display changes", daemon = true, period = DISPLAY_CHECK_PERIOD_MS) {
    val current = displays()
    if (current != last) {
      last = current
      listener()
    }
  }
  lifetime.onTermination { checker.cancel() }
}

private fun displays(): List<Pair<java.awt.Rectangle, Double>> =
  GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map {
    it.defaultConfiguration.bounds to it.defaultConfiguration.defaultTransform.scaleX
  }
