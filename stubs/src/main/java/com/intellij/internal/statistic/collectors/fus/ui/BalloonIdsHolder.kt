// Stand-in for the host's usage-statistics extension that lists the balloon ids a plug-in may report.
package com.intellij.internal.statistic.collectors.fus.ui

import com.intellij.openapi.extensions.ExtensionPointName

interface BalloonIdsHolder {
  fun getBalloonIds(): List<String>

  companion object {
    val EP_NAME: ExtensionPointName<BalloonIdsHolder> = ExtensionPointName("com.intellij.statistics.balloonIdsHolder")
  }
}
