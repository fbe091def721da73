package com.intellij.cwm.plugin.statistics

import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.util.Disposer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BalloonIdsJobTest {
  @Test
  fun `the registered holder lists the host's balloon ids`() {
    val app = ApplicationImpl.boot()
    try {
      val ids = BalloonIdsHolder.EP_NAME.extensionList.flatMap { it.getBalloonIds() }
      assertEquals(listOf("collaboration.host.following.retargeted"), ids)
    }
    finally {
      Disposer.dispose(app)
    }
  }
}
