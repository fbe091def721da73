// Stand-in for the host's usage statistics of the application's lifecycle; the stand-in sends nothing and only logs the event.
package com.intellij.featureStatistics.fusCollectors

import com.intellij.openapi.diagnostic.Logger

object LifecycleUsageTriggerCollector {
  private val LOG = Logger.getInstance(LifecycleUsageTriggerCollector::class.java)

  fun onIdeStart() = LOG.debug("ide.start")
}
