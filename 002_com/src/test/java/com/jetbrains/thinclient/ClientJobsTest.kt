package com.jetbrains.thinclient

import com.intellij.openapi.project.impl.ProjectImpl
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.thinclient.connection.RemoteValue
import com.jetbrains.thinclient.diagnostics.clientLogsJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.UUID
import kotlin.io.path.createDirectories
import kotlin.io.path.readText
import kotlin.io.path.writeText

class ClientJobsTest {
  @Test
  fun `the client logs job copies the log folder`(@TempDir dir: Path) = runBlocking {
    val logDir = dir.resolve("log").createDirectories()
    logDir.resolve("client.log").writeText("started")
    System.setProperty("host.log.path", logDir.toString())
    try {
      val collected = clientLogsJob(ProjectImpl("demo", dir.toString()))
      assertEquals("started", collected.resolve("log/client.log").readText())
    }
    finally {
      System.clearProperty("host.log.path")
    }
  }

  @Test
  fun `each solution of an update reaches the remote value`() = runBlocking {
    val remote = ViewableMap<Int, Solution>()
    val uuid = UUID.randomUUID()
    val value = coroutineScope {
      RemoteValue(remote, this).also { it.update(mapOf(101 to Solution("app", "/work/app"), 102 to Solution("lib", null)), uuid).joinAll() }
    }
    assertEquals(mapOf(101 to Solution("app", "/work/app"), 102 to Solution("lib", null)), remote.toMap())
    assertEquals(uuid, value.lastUpdateId)
  }
}
