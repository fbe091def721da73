/*
 * Lists the value string of each CWMHostNotifications.DisplayId entry as a balloon id.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder

internal class CwmHostBalloonIdsHolder: BalloonIdsHolder {
  /**
   * Rebuilt from the enum on each call, so new DisplayId entries appear without other edits.
   */
  override fun getBalloonIds(): List<String> =
    CWMHostNotifications.DisplayId.values().map { it.value }
}
