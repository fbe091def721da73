package com.jetbrains.thinclient

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import com.jetbrains.thinclient.util.LocalRemoteCache
import com.jetbrains.thinclient.util.managedCache.createInMemoryManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import java.io.DataInput
import java.io.DataOutput

class CacheJobsTest {
  private val scope = CoroutineScope(Dispatchers.Default)

  @AfterEach
  fun stop() = scope.cancel()

  private object Strings : DataExternalizer<String> {
    override fun save(out: DataOutput, value: String) = out.writeUTF(value)
    override fun read(input: DataInput): String = input.readUTF()
  }

  @Test
  fun `the in-memory cache keeps entries until the host reports low memory`() = runBlocking {
    val cache = createInMemoryManagedCache<String, Int>(scope)
    cache.put("a", 1)
    cache.put("b", 2)
    cache.remove("b")
    assertEquals(1, cache.get("a"))
    assertEquals(listOf("a" to 1), cache.entries().toList())

    LowMemoryWatcher.onLowMemorySignalReceived()
    withTimeout(5_000) { while (cache.get("a") != null) delay(20) }
  }

  @Test
  fun `the two-tier cache writes both tiers and copies remote-only entries into the local one`() = runBlocking {
    val remote = createInMemoryManagedCache<ByteArray, ByteArray>(scope)
    val seeded = LocalRemoteCache(createInMemoryManagedCache(scope), remote, Strings, Strings, scope)
    seeded.put("old", "from another client")

    val local: ManagedCache<String, String> = createInMemoryManagedCache(scope)
    val cache = LocalRemoteCache(local, remote, Strings, Strings, scope)
    withTimeout(5_000) { while (local.get("old") == null) delay(20) }
    assertEquals("from another client", cache.get("old"))

    cache.put("new", "value")
    assertEquals("value", local.get("new"))
    assertEquals(2, remote.entries().toList().size)
    cache.remove("new")
    assertNull(cache.get("new"))
  }
}
