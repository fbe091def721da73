package com.jetbrains.rdserver.unattendedHost

import com.intellij.idea.Main
import com.intellij.openapi.application.ModernApplicationStarter
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class LauncherTest {
  class RecordingStarter : ModernApplicationStarter() {
    override fun premain(args: List<String>) {
      calls.add("premain $args")
    }

    override suspend fun start(args: List<String>) {
      calls.add("start $args")
    }
  }

  class FailingStarter : ModernApplicationStarter() {
    override suspend fun start(args: List<String>) = error("failed on purpose")
  }

  @Test
  fun `the starter registered for the command gets premain and start with the arguments`() {
    calls.clear()
    assertEquals(0, Main.run(listOf("launcherTest.record", "/tmp/project")))
    assertEquals(listOf("premain [launcherTest.record, /tmp/project]", "start [launcherTest.record, /tmp/project]"), calls)
  }

  @Test
  fun `a starter that throws, or a command with no starter, ends in a non-zero exit`() {
    assertEquals(1, Main.run(listOf("launcherTest.fail")))
    assertEquals(2, Main.run(listOf("no.such.command")))
  }

  companion object {
    val calls = mutableListOf<String>()
  }
}
